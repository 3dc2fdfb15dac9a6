/*
 * Holds a process-wide enabled flag, true by default, in a lazily created singleton reached
 * through getInstance and changed through the setter.
 */
package com.dorletix.im.service;

/**
 * 后台服务的状态设置
 */

public class ServiceStatus {

    private boolean enabled = true;

    public static ServiceStatus getInstance() {
        return ServiceStatus.SingletonHolder.INSTANCE;
    }

    public boolean getEnabled(){
        return enabled;
    }

    public void setEnabled(boolean v){
        enabled = v;
    }

    private ServiceStatus(){
    }

    private static class SingletonHolder {
        private static ServiceStatus INSTANCE = new ServiceStatus();
    }
}
