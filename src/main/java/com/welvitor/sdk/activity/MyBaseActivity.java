/*
 * Base class for SDK activities that resolve layouts and views by resource name through
 * AFResourceUtil and use a full-screen window with no title. onCreate sets mActivity, builds a
 * progress dialog, inflates getLayoutId when it is nonzero, then calls onView, so subclasses bind
 * their views in onView after the layout exists. A static list tracks live instances for
 * closeActivityAll. A per-activity fragmentList is kept as a stack: adding a fragment hides the
 * previous top, and back reveals the one below and pops the list, finishing the activity when the
 * list empties.
 */
package com.welvitor.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.welvitor.sdk.utils.AFResourceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseActivity extends Activity {
	protected MyBaseActivity mActivity;
	private FragmentManager mFragmentManager;

	List<Fragment> fragmentList = new ArrayList<>();

	/**
	 * The list is static, so it is shared by every subclass. Entries are added at the end of
	 * onCreate and removed in onDestroy.
	 */
	static List<Activity> activityList = new ArrayList<Activity>();

	public ProgressDialog prodialog;

	public MyBaseActivity() {
	}

	/**
	 * Finishes each tracked activity, then empties the list so it is clear even before their
	 * onDestroy callbacks run.
	 */
	public static void closeActivityAll() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	private void hide(Fragment fragment) {
		if (fragment == null) {
			return;
		}
		mFragmentManager.beginTransaction().hide(fragment).commit();
	}

	private void visible(Fragment fragment) {
		if (fragment == null) {
			return;
		}
		mFragmentManager.beginTransaction().show(fragment).commit();

	}

	public void activityClose() {
		mActivity.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Relies on mActivity, which is assigned in onCreate before onView, so lookups work from
	 * onView onward.
	 */
	protected int findId(String name) {
		return AFResourceUtil.getId(mActivity, name);
	}

	/**
	 * 根据资源名称获取view
	 */
	protected <T extends View> T findView(String name) {
		// Unchecked cast: the caller's target type decides T, so a mismatch surfaces as a
		// ClassCastException at the caller's assignment.
		return (T) findViewById(findId(name));
	}

	protected View findViewByName(View v, String vid) {
		int id = AFResourceUtil.getId(mActivity, vid);
		return v.findViewById(id);
	}
	protected int findXmlId(String name) {
		return AFResourceUtil.getLayoutId(this, name);
	}

	/**
	 * Example: with [A], adding B gives [A, B], and A is hidden; B's back stack entry is named by
	 * its tag.
	 */
	public void fragmentAdd(Fragment fragment, int id) {
		Log.d("tag", "fragmentList.size()==" + fragmentList.size());
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.add(id, fragment);
		transaction.addToBackStack(fragment.getTag());
		transaction.commit();
		fragmentList.add(fragment);
		int size = fragmentList.size();
		if (size > 1) {
			hide(fragmentList.get(size - 2));
		}

	}

	/**
	 * Only the tracking list is emptied; fragments already added stay in the FragmentManager.
	 */
	public void fragmentCloseAll() {
		fragmentList.clear();
	}

	/**
	 * Unlike fragmentAdd, this records no back stack entry, though list tracking and hiding work
	 * the same.
	 */
	public void fragmentShow(Fragment fragment, int id) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.add(id, fragment, fragment.getTag());
		transaction.commit();
		fragmentList.add(fragment);
		int size = fragmentList.size();
		if (size > 1) {
			hide(fragmentList.get(size - 2));
		}

	}

	public List<Fragment> getFragmentList() {
		return fragmentList;
	}

	protected abstract int getLayoutId();

	@Override
	public void onBackPressed() {
		int size = fragmentList.size();
		if (size > 1) {
			visible(fragmentList.get(size - 2));
		}
		if (size > 0) {
			fragmentList.remove(size - 1);
		}
		if (fragmentList.size() == 0) {
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mActivity = this;
		prodialog = new ProgressDialog(mActivity);
		prodialog.setMessage("加载中,请稍后");
		prodialog.setCanceledOnTouchOutside(true);
		mFragmentManager = getFragmentManager();
		int layoutId = getLayoutId();
		// A subclass returning 0 gets no content view, but onView still runs.
		if (layoutId != 0) {
			setContentView(layoutId);
		}
		onView();
		// Registration happens after onView returns, so an activity that calls finish inside
		// onView is still tracked until onDestroy.
		activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	protected abstract void onView();

	/**
	 * commitAllowingStateLoss lets the removal go through after state has been saved; fragmentList
	 * is left unchanged.
	 */
	public void remove(Fragment fragment) {
		FragmentTransaction t = mFragmentManager.beginTransaction();
		t.remove(fragment);
		t.commitAllowingStateLoss();
	}

	/**
	 * The given list replaces the field by reference, and later adds and pops act on it.
	 */
	public void setFragmentList(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	public void showNewFragWithTag(Fragment fragment, String tag, int id) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.add(id, fragment);
		// The tag reaches the fragment through its arguments under the key "tag", set before the
		// transaction commits.
		Bundle b = new Bundle();
		b.putString("tag", tag);
		fragment.setArguments(b);
		transaction.addToBackStack(fragment.getTag());
		transaction.commit();
		fragmentList.add(fragment);
		int size = fragmentList.size();
		if (size > 1) {
			hide(fragmentList.get(size - 2));
		}
	}
	public void showShortToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	public void showToats(String str) {
		Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
	}

}
