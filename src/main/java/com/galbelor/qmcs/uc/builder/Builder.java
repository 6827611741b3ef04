/*
 * Returns the fully qualified class name of ComponentFactoryImpl through Class.getName.
 */
package com.galbelor.qmcs.uc.builder;

import com.galbelor.qmcs.uc.impl.ComponentFactoryImpl;

/**
 * 返回组件工厂实现类的类名
 */
public class Builder {
    public static String adapterFactory() {
        return ComponentFactoryImpl.class.getName();
    }

}
