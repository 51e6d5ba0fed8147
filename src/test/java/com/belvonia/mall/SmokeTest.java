package com.belvonia.mall;

import android.content.Intent;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.about_login.welcome.Act_Welcome;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import java.time.Duration;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() {
        Act_Welcome w = Robolectric.buildActivity(Act_Welcome.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), i.getComponent().getClassName());
        LoginAct l = Robolectric.buildActivity(LoginAct.class, i).setup().get();
        assertNotNull(l.findViewById(R.id.et_user));
    }
}
