/*
 * An empty class with no members.
 */
package com.ixronix.astrology.manager.call;

public class CallManagerStub {


}
