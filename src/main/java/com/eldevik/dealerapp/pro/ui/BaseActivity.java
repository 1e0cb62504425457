/*
 * Empty AppCompatActivity subclass that adds no members or behaviour.
 */
package com.eldevik.dealerapp.pro.ui;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity
{
}
