package com.velnebex.app;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void homeShowsToolsAndTheFreeBadge() throws Exception {
        HomeActivity home = startApp();
        assertEquals("Free", ((TextView) home.findViewById(R.id.accountLabel)).getText().toString());
        assertTrue(home.findViewById(R.id.subtitleToolBtn).isShown());
        assertTrue(home.findViewById(R.id.ttsToolBtn).isShown());
    }

    @Test
    public void themeToggleSwitchesAndPersistsDarkMode() throws Exception {
        HomeActivity home = startApp();
        click(home, R.id.themeToggleBtn);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.getSharedPreferences("app_settings", 0).getBoolean("dark_mode", false));
        click(home, R.id.themeToggleBtn);
        assertFalse(home.getSharedPreferences("app_settings", 0).getBoolean("dark_mode", true));
    }
}
