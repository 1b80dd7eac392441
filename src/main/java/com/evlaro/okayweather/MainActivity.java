package com.evlaro.okayweather;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.evlaro.okayweather.plugin.OkayWeatherPlugin;
import com.evlaro.okayweather.weather.WeatherRefresh;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Register before super.onCreate, which builds the Capacitor bridge; plugins added later would
    // not be loaded.
    registerPlugin(OkayWeatherPlugin.class);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refresh the weather every time the app comes to the foreground.
    WeatherRefresh.refreshNow(this);
  }
}
