package com.zenvetix.jitu;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.zenvetix.jitu.Activity.MainActivity;
import com.zenvetix.jitu.fragment.CartFragment;
import com.zenvetix.jitu.fragment.ClassifyFragment;
import com.zenvetix.jitu.fragment.HomeFragment;
import com.zenvetix.jitu.fragment.MyFragment;

import org.junit.Test;

public class HomeTest extends AppTestCase {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    @Test
    public void startShowsHomeAndTheTabsSwitch() {
        MainActivity main = start(MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.content_rb_home)).isChecked());
        assertTrue(shown(main) instanceof HomeFragment);

        ((RadioButton) main.findViewById(R.id.content_rb_classify)).performClick();
        waitUntil(() -> shown(main) instanceof ClassifyFragment);
        ((RadioButton) main.findViewById(R.id.content_rb_cart)).performClick();
        waitUntil(() -> shown(main) instanceof CartFragment);
        ((RadioButton) main.findViewById(R.id.content_rb_my)).performClick();
        waitUntil(() -> shown(main) instanceof MyFragment);
        ((RadioButton) main.findViewById(R.id.content_rb_home)).performClick();
        waitUntil(() -> shown(main) instanceof HomeFragment);
    }
}
