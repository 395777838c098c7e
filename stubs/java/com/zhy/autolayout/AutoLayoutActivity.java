// Stand-in for AutoLayout's AutoLayoutActivity: a plain AppCompatActivity; this project's layouts are sized in dp, so nothing is converted at inflation.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
