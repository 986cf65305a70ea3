package com.calviza.gridview;

import android.app.Activity;

public class DetailPhoto extends Activity {
}
