/*
 * One provider returns an implementation of each of the five handler interfaces callers use.
 */
package com.galbelor.qmcs.uc.api;

/**
 * 处理程序方法类接口
 */
public interface ActionProvider {

    ContextAction getContextAction();

    LifecycleListener getLifecycleListener();

    ActivityAction getActivityAction();

    ActivityHandler getActivityHandler();

    ShareAction getShareAction();
}
