/*
 * Shows the hospital map after BaseActivity initialises it, computes a route from stCoord to
 * endCoord, and animates a location marker walking along that route. Each animation step snaps the
 * marker onto the route, can rotate or re-centre the map, and changes floor when the marker is on
 * another one. It also subtracts the step from the remaining distance and posts a message so the
 * info text is refreshed on mHandler. The flags mIsFirstView and mHasFollowed decide together
 * whether the floor switcher is disabled and whether walking changes the focused floor on its own.
 * At the end of each floor's segment, onAnimationEnd either shows the arrival text or moves on to
 * the next floor.
 */
package com.ralbedor.hospital.Activity.Map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fengmap.android.map.FMViewMode;
import com.fengmap.android.map.event.OnFMSwitchGroupListener;
import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.marker.FMLocationMarker;
import com.fengmap.android.widget.FMSwitchFloorComponent;
import com.ralbedor.hospital.Activity.Map.FNMap.BaseActivity;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ConvertUtils;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.FMLocationAPI;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ViewHelper;
import com.ralbedor.hospital.Activity.Map.FNMap.widget.ImageViewCheckBox;
import com.ralbedor.hospital.R;

import java.util.ArrayList;

public class MapNavigation extends BaseActivity implements View.OnClickListener,
		FMLocationAPI.OnFMLocationListener, ImageViewCheckBox.OnCheckStateChangedListener,
		OnFMSwitchGroupListener {
	/**
	 * Message code for refreshing the walking info; code 1 refreshes the selected floor in the
	 * switcher.
	 */
	private static final int WHAT_WALKING_ROUTE_LINE = 2; // 实时计算行走线路信息

	private FMSwitchFloorComponent mSwitchFloorComponent; // 楼层切换
	private boolean mIsFirstView = true; // 地图视角状态 (俯视/鸟瞰)
	private boolean mHasFollowed = true; // 地图跟点状态 (是/否)
	private FMMapCoord mLastMoveCoord; // 上一次坐标点
	private double mTotalDistance; // 总共行程距离
	/**
	 * Reset to mTotalDistance at the start of each walk and reduced by each animation step.
	 */
	private volatile double mLeftDistance; // 剩余行程距离
	private FMLocationMarker mHandledMarker; // 当前可控制的定位图标

	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				updateLocateGroupView();
				break;
			case WHAT_WALKING_ROUTE_LINE:
				updateWalkRouteLine((FMMapCoord) msg.obj);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_app);
	}

	@Override
	public void onMapInitSuccess(String path) {
		super.onMapInitSuccess(path);
		// The switcher is built only on the first successful init, so a later init does not add a
		// second one to the layout.
		if (mSwitchFloorComponent == null) {
			// 楼层切换
			initSwitchFloorComponent();
		}

		// 点击事件
		ViewHelper.setViewCheckedChangeListener(this, R.id.btn_3d, this);
		ViewHelper.setViewCheckedChangeListener(this, R.id.btn_locate, this);
		ViewHelper.setViewCheckedChangeListener(this, R.id.btn_view, this);

		// 设置导航参数 进行路径分析
		analyzeNavigation(stCoord, endCoord);
		// Read after analyzeNavigation so that it holds the length of the route just computed.
		mTotalDistance = mNaviAnalyser.getSceneRouteLength();
	}

	@Override
	public void startWalkingRouteLine() {
		mLeftDistance = mTotalDistance;
		super.startWalkingRouteLine();
	}

	@Override
	public void onAnimationUpdate(FMMapCoord mapCoord, double distance,
			double angle) {
		// 更新运动图标
		updateHandledMarker(mapCoord, angle);
		// 计算步程信息
		scheduleCalcWalkingRouteLine(mapCoord, distance);
	}

	/**
	 * 更新用户图标
	 * 
	 * @param coord
	 * @param angle
	 */
	private void updateHandledMarker(FMMapCoord coord, double angle) {
		// The first update only creates the marker on the start point's floor; later updates snap
		// the position onto the route and rotate it.
		if (mHandledMarker == null) {
			// 绘制图标
			mHandledMarker = ViewHelper.buildLocationMarker(stCoord
					.getGroupId(), coord);
			mLocationLayer.addMarker(mHandledMarker);
		} else {
			FMMapCoord mapCoord = makeConstraint(coord);
			// In first-view mode the map is counter-rotated by the heading, for example -30
			// degrees for an angle of 30; an angle of 0 leaves the rotation unchanged.
			if (mIsFirstView && angle != 0) {
				animateRotate((float) -angle);
			}
			mHandledMarker.updateAngleAndPosition((float) angle, mapCoord);
		}
		// 设置定位图标可见
		updateLocationMarker(mFMMap.getFocusGroupId());

		// 保存移动坐标
		mLastMoveCoord = coord.clone();

		// 定位检测
		checkLocationFollowState();

		// 是否居中
		checkLocationIsCenter();
	}

	/**
	 * 定位跟随检测
	 */
	private void checkLocationIsCenter() {
		// The focus follows the location's floor only while following or in first-view mode.
		if (mHasFollowed || mIsFirstView) {
			int groupId = mLocationAPI.getGroupId();
			if (mFMMap.getFocusGroupId() != groupId) {
				mFMMap.setFocusByGroupId(groupId, this);
			}
		}
	}

	/**
	 * 定位更新中移动坐标点
	 */
	private void checkLocationFollowState() {
		if (mHasFollowed) { // 跟随状态
			moveToCenter(mLastMoveCoord);
		}
	}

	/**
	 * 更新楼层控件的选中项
	 */
	@Override
	public void updateLocateGroupView() {
		int groupSize = mFMMap.getFMMapInfo().getGroupSize();
		// The switcher position is counted from the group count: with 5 groups and focus group 2,
		// position 3 is selected.
		int position = groupSize - mFMMap.getFocusGroupId();
		mSwitchFloorComponent.setSelected(position);
	}

	/**
	 * 设置俯视/鸟瞰图
	 */
	private void setViewMode() {
		if (mFMMap.getCurrentFMViewMode() == FMViewMode.FMVIEW_MODE_2D) {
			mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_3D);
		} else {
			mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_2D);
		}
	}

	/**
	 * 坐标点约束
	 * 
	 * @param mapCoord
	 * @return
	 */
	private FMMapCoord makeConstraint(FMMapCoord mapCoord) {
		// naviConstraint adjusts this copy, leaving the caller's coordinate as it came in.
		FMMapCoord currentCoord = mapCoord.clone();
		int groupId = mLocationAPI.getGroupId();
		ArrayList<FMMapCoord> coords = mLocationAPI.getSimulateCoords();
		mNaviAnalyser.naviConstraint(groupId, coords, mLastMoveCoord,
				currentCoord);
		return currentCoord;
	}

	/**
	 * 设置视角 鸟瞰/跟踪
	 * 
	 * @param enable
	 */
	private void setViewState(boolean enable) {
		// Checking the view button turns first-view mode off.
		mIsFirstView = !enable;
		setFloorControlEnable();
	}

	/**
	 * 设置跟随状态
	 * 
	 * @param enable
	 */
	private void setFollowState(boolean enable) {
		mHasFollowed = enable;
		setFloorControlEnable();
	}

	/**
	 * 设置楼层可以状态
	 */
	private void setFloorControlEnable() {
		// While following or in first-view mode, the floor is driven by the walk, so the switcher
		// is closed and disabled; it is enabled only when both flags are false.
		if (getFloorControlEnable()) {
			mSwitchFloorComponent.close();
			mSwitchFloorComponent.setEnabled(false);
		} else {
			mSwitchFloorComponent.setEnabled(true);
		}
	}

	/**
	 * 是否可以控制楼层
	 * 
	 * @return
	 */
	private boolean getFloorControlEnable() {
		return mHasFollowed || mIsFirstView;
	}

	/**
	 * 计算剩余行程，并发送消息更新步程信息
	 * 
	 * @param mapCoord
	 * @param distance
	 */
	private void scheduleCalcWalkingRouteLine(FMMapCoord mapCoord,
			double distance) {
		// Clamped at zero: 1.5 left minus a 2.0 step gives 0, not -0.5.
		mLeftDistance -= distance;
		if (mLeftDistance <= 0) {
			mLeftDistance = 0;
		}

		Message message = Message.obtain();
		message.what = WHAT_WALKING_ROUTE_LINE;
		message.obj = mapCoord;
		mHandler.sendMessage(message);
	}

	/**
	 * 更新步程信息
	 * 
	 * @param mapCoord
	 */
	private void updateWalkRouteLine(FMMapCoord mapCoord) {
		// Walking time comes from the remaining distance, and the turn description from the route
		// data for the current point and floor.
		int timeByWalk = ConvertUtils.getTimeByWalk(mLeftDistance);
		String description = ConvertUtils.getDescription(mNaviAnalyser
				.getNaviDescriptionData(), mapCoord.clone(), mLocationAPI
				.getGroupId());
		String info = getResources().getString(R.string.label_walk_format,
				mLeftDistance, timeByWalk, description);
		ViewHelper.setViewText(this, R.id.txt_info, info);
	}

	@Override
	public void onCheckStateChanged(View view, boolean isChecked) {
		if (view.getId() == R.id.btn_3d) {
			setViewMode();
		} else if (view.getId() == R.id.btn_view) {
			setViewState(isChecked);
		} else if (view.getId() == R.id.btn_locate) {
			setFollowState(isChecked);
		}
	}

	/**
	 * 构建楼层控制控件
	 */
	private void initSwitchFloorComponent() {
		mSwitchFloorComponent = new FMSwitchFloorComponent(this);
		mSwitchFloorComponent.setMaxItemCount(6);
		// It starts disabled because both mode flags start true.
		mSwitchFloorComponent.setEnabled(false);
		mSwitchFloorComponent
				.setOnFMSwitchFloorComponentListener(new FMSwitchFloorComponent.OnFMSwitchFloorComponentListener() {

					@Override
					public boolean onItemSelected(int groupId, String name) {
						mFMMap.setFocusByGroupId(groupId, null);
						// Marker visibility is updated only after the location API reports a group
						// other than -1.
						if (mLocationAPI.getGroupId() != -1) {
							updateLocationMarker(groupId);
						}
						return true;
					}
				});
		mSwitchFloorComponent.setFloorDataFromFMMapInfo(mFMMap.getFMMapInfo(),
				mFMMap.getFocusGroupId());
		addSwitchFloorComponent();
	}

	/**
	 * 添加楼层控制控件
	 */
	private void addSwitchFloorComponent() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		FrameLayout viewGroup = (FrameLayout) findViewById(R.id.layout_group_control);
		viewGroup.addView(mSwitchFloorComponent, lp);
	}

	/**
	 * 选中楼层时修改图标可见性
	 * 
	 * @param groupId
	 */
	private void updateLocationMarker(int groupId) {
		boolean visible = mLocationAPI.getGroupId() == groupId;
		mHandledMarker.setVisible(visible);
	}

	/**
	 * 结束位置处理: 用户导航位置结束处理方法(算路结束处理事件)
	 */
	@Override
	public void onAnimationEnd() {
		// On completion the text shows zero distance and zero time with an arrival message;
		// otherwise the next floor's segment is focused and drawn.
		if (isWalkComplete()) {
			// 定位完成
			setStartAnimationEnable(true);

			// Posted to mHandler so that the text update is handled there, like the other info
			// updates.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String info = getResources().getString(
							R.string.label_walk_format, 0.0f, 0, "到达目的地");
					ViewHelper.setViewText(MapNavigation.this, R.id.txt_info,
							info);
				}
			});
		} else {
			int groupId = getWillWalkingGroupId();
			setFocusGroupId(groupId);
		}
	}

	/**
	 * 设置聚焦Group，刷新TargetLine
	 * 
	 * @param groupId
	 */
	@Override
	protected void setFocusGroupId(int groupId) {
		// The floor switches automatically only under the same flags that disable the switcher,
		// but the target line is redrawn for the group in every case.
		if (getFloorControlEnable() && groupId != mFMMap.getFocusGroupId()) {
			mFMMap.setFocusByGroupId(groupId, this);
		}
		setupTargetLine(groupId);
	}

	/**
	 * 楼层切换
	 */
	@Override
	public void beforeGroupChanged() {
	}

	/**
	 * 楼层切换: 楼层切换后修改当前定位信息(底图发生变化立即更新定位信息)
	 */
	@Override
	public void afterGroupChanged() {
		// Forwards the floor change to mHandler, where code 1 updates the switcher's selection.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onBackPressed() {
		// The location API is destroyed and queued messages removed before the activity finishes,
		// so no pending marker or info update runs afterwards.
		if (mLocationAPI != null) {
			mLocationAPI.destroy();
		}
		mHandler.removeMessages(1);
		mHandler.removeMessages(WHAT_WALKING_ROUTE_LINE);
		super.onBackPressed();
	}

}
