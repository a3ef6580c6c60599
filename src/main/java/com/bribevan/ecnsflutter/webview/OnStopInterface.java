/*
 * Declares a callback interface with one method, onStop, which takes no arguments.
 */
package com.bribevan.ecnsflutter.webview;

public  interface OnStopInterface{
      void onStop();
  }
