/*
 * Hosts the two home-tab fragments in one container and sends the other two buttons to new
 * screens. onCreate wires all four buttons before showing the first tab, because showFragment sets
 * the selected state through those fields. showFragment tracks the visible fragment in shown: it
 * hides that one, then shows the target or adds it on first use. The member button reads the
 * stored mobile from the "SPP" preferences to choose between login and the member page.
 */
package com.example.hqectrip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.hqectrip.activity.MyLoginClass;
import com.example.hqectrip.activity.MySearchClass;
import com.example.hqectrip.activity.MyVipInfo;
import com.example.hqectrip.fragment.AddressFragment;
import com.example.hqectrip.fragment.MyNewDaySelectFragment;

/**
 * The home screen: two tabs switch between the daily picks and the destinations. Each fragment is
 * added once and then only shown or hidden, so its view, and the data it loads, is made once.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private TextView tab1, tab2, search, mine;
	/**
	 * Created with the activity and reused on every switch; isAdded in showFragment decides
	 * between add and show.
	 */
	private Fragment newDaySelectFragment = new MyNewDaySelectFragment();
	private Fragment addressFragment = new AddressFragment();
	/**
	 * Null until the first showFragment, so that first call has nothing to hide.
	 */
	private Fragment shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getFindById();
		showFragment(newDaySelectFragment, tab1);
	}

	private void getFindById() {
		tab1 = (TextView) findViewById(R.id.maintab1);
		tab2 = (TextView) findViewById(R.id.maintab2);
		search = (TextView) findViewById(R.id.mainsearch);
		mine = (TextView) findViewById(R.id.mainmine);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		search.setOnClickListener(this);
		mine.setOnClickListener(this);
	}

	private void showFragment(Fragment fragment, TextView tab) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shown != null) transaction.hide(shown);
		if (fragment.isAdded()) transaction.show(fragment);
		else transaction.add(R.id.maincontent, fragment);
		transaction.commit();
		shown = fragment;
		// Every caller passes tab1 or tab2, so the passed tab ends selected and the other does
		// not.
		tab1.setSelected(tab == tab1);
		tab2.setSelected(tab == tab2);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab1:
			showFragment(newDaySelectFragment, tab1);
			break;
		case R.id.maintab2:
			showFragment(addressFragment, tab2);
			break;
		case R.id.mainsearch:
			startActivity(new Intent(this, MySearchClass.class));
			break;
		case R.id.mainmine:
			// An absent or empty stored mobile means nobody is signed in, so the login screen
			// opens; any other value opens the member page.
			String mobile = getSharedPreferences("SPP", Context.MODE_PRIVATE).getString("mobile", "");
			startActivity(new Intent(this, mobile.equals("") ? MyLoginClass.class : MyVipInfo.class));
			break;
		default:
			break;
		}
	}
}
