package com.belvefen.ui;

import static org.junit.Assert.assertTrue;

import com.belvefen.AppHarness;

import org.junit.Test;

public class TransmitterTest extends AppHarness {

    @Test
    public void freshInstallLeadsToWelcome() {
        assertTrue(launch(Transmitter.class).isFinishing());
        Welcome welcome = follow(Welcome.class);
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("Welcome"));
    }

    @Test
    public void registeredAccountWithCityOpensMainScreen() throws Exception {
        signIn("06123456", "Ada Obame");
        launch(Transmitter.class);
        follow(MainActivity.class);
    }
}
