package com.ixronix.astrology.manager.loader;

/**
 * 加载器基类
 */
public class LoaderBase {
}
