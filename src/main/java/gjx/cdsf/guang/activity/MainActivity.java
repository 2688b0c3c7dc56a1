/*
 * Hosts the home screen: a shared content area switches between a map fragment and a warning
 * fragment on tab clicks, and a third tab opens the feedback screen. The map fragment is added
 * once in onCreate. The warning fragment is created and added only on the first warning tab click.
 * show hides the other fragment instead of replacing it, and highlights the tab that matches the
 * fragment now shown.
 */
package gjx.cdsf.guang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import gjx.cdsf.guang.R;

/**
 * 首页：底部 地图 / 预警 / 反馈
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private MapFragment mapFragment;
	private WarnFragment warnFragment;
	private View tab_map;
	private View tab_warn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tab_map = findViewById(R.id.tab_map);
		tab_warn = findViewById(R.id.tab_warn);
		tab_map.setOnClickListener(this);
		tab_warn.setOnClickListener(this);
		findViewById(R.id.tab_advice).setOnClickListener(this);
		mapFragment = new MapFragment();
		// Only the map fragment exists at start, so its tab is highlighted by hand just below.
		getSupportFragmentManager().beginTransaction().add(R.id.content, mapFragment).commit();
		tab_map.setBackgroundResource(R.color.tab_hl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_map:
			show(mapFragment, warnFragment);
			break;
		case R.id.tab_warn:
			// Created and added once; later clicks only show the same instance again.
			if (warnFragment == null) {
				warnFragment = new WarnFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.content, warnFragment).commit();
			}
			show(warnFragment, mapFragment);
			break;
		case R.id.tab_advice:
			startActivity(new Intent(this, AdviceActivity.class));
			break;
		}
	}

	private void show(Fragment shown, Fragment hidden) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// hidden is null when the map tab is clicked before the warning tab has ever been used.
		if (hidden != null) {
			ft.hide(hidden);
		}
		ft.show(shown).commit();
		// The highlight follows object identity with the shown fragment, so exactly one of the two
		// tabs is lit after each switch.
		tab_map.setBackgroundResource(shown == mapFragment ? R.color.tab_hl : R.color.tab_nor);
		tab_warn.setBackgroundResource(shown == warnFragment ? R.color.tab_hl : R.color.tab_nor);
	}
}
