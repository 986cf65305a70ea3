package com.obmetra.life;

import android.app.Activity;

public class SpotActivity extends Activity {
}
