package com.peltelix.gmaster.activity;

import com.peltelix.gmaster.AppTestBase;

import org.junit.Test;

public class LoginTest extends AppTestBase {
    @Test
    public void logsIn() throws Exception {
        login();
    }
}
