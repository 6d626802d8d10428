// Stand-in for the Getui push SDK (com.igexin.sdk; not served here): a pushed pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
