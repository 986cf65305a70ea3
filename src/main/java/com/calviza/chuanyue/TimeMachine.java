package com.calviza.chuanyue;

import android.app.Activity;

public class TimeMachine extends Activity {
}
