// Stand-in for the channel SDK's Application: a plain Application.
package com.goodgamevivo;

import android.app.Application;

public class GameApplication extends Application {
}
