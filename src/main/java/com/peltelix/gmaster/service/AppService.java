/*
 * Wraps the MyApplication instance passed at construction and keeps it in a final field.
 */
package com.peltelix.gmaster.service;

import com.peltelix.gmaster.app.MyApplication;

/**
 * 应用级服务对象，持有 Application
 */
public class AppService {

    private final MyApplication application;

    public AppService(MyApplication application) {
        this.application = application;
    }
}
