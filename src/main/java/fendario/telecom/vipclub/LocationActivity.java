/*
 * Lets the user pick a city from a hot-city grid, a full city list or the district found by
 * network location, and returns the pick to the calling activity. onCreate binds both adapters to
 * lists that start empty, starts AMap location updates and sends one GET whose response fills both
 * lists. Each pick ends in SetResultFinish, which sets result code 2 with selectIndex, a position
 * in the full city list or -1, and areaText. Location updates stop in onPause.
 */
package fendario.telecom.vipclub;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.HomeLocationAearModel;
import com.Unicom.UnicomVipClub.UI.MyGridview;
import com.Unicom.UnicomVipClub.UI.FitHeightListView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LocationActivity extends Activity implements View.OnClickListener, AMapLocationListener {
	@ViewInject(R.id.gvHostCity)
	private MyGridview gvHostCity;
	@ViewInject(R.id.lvCity)
	private FitHeightListView lvCity;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.tvLocation)
	private TextView tvLocation;
	@ViewInject(R.id.pbxz)
	private ProgressBar pbxz;
	private HostCityAdapter hostCityAdapter;
	private AllCityAdapter allCityAdapter;
	/**
	 * listAllCity keeps the server's order and is what selectIndex indexes; listHost holds the
	 * subset whose ids appear in hostId.
	 */
	private List<HomeLocationAearModel> listHost, listAllCity;
	private LocationManagerProxy mLocationManagerProxy;
	private CryptoTools ct;
	private CommUrl cu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		ViewUtils.inject(this);
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		listHost = new ArrayList<HomeLocationAearModel>();
		listAllCity = new ArrayList<HomeLocationAearModel>();
		hostCityAdapter = new HostCityAdapter();
		gvHostCity.setAdapter(hostCityAdapter);
		allCityAdapter = new AllCityAdapter();
		lvCity.setAdapter(allCityAdapter);
		tvCancel.setOnClickListener(this);
		init();
		initAear();
		initLinstener();
	}
		// ids of the cities shown in the hot city grid
		private int[] hostId ={3329,3330,3332,3334,3335,3336,3338,3339,3340};
		private void initLinstener() {
			tvLocation.setOnClickListener(this);
		}

	public void initAear() {
		RequestParams params = new RequestParams();
		// The whole code parameter is encrypted and sent as the single commDate query value.
		String url = cu.commCode + "=" + cu.AddressInfo_GetAdress_code;
		params.addQueryStringParameter(cu.commDate, ct.getEncString(url));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.AddressInfoUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					Gson gson = new Gson();
					Type listPopAear = new TypeToken<LinkedList<HomeLocationAearModel>>() {
					}.getType();
					// Every city goes into the full list and, when its id matches one in hostId,
					// into the hot list too, so the grid follows the server's order rather than
					// hostId's. A body that yields no list ends in a caught exception and leaves
					// both views unrefreshed.
					List<HomeLocationAearModel> list = gson.fromJson(result, listPopAear);

					for (int i = 0; i < list.size(); i++) {
						listAllCity.add(list.get(i));
						for (int j = 0; j < hostId.length; j++) {
							if (list.get(i).getId() == hostId[j]) {
								listHost.add(list.get(i));
							}
						}
					}
					allCityAdapter.notifyDataSetChanged();
					hostCityAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					System.out.println("报异常");
				}
			}
		});
	
	}

	/**
	 * Turns a hot city's id into its position in listAllCity by counting until the id matches; for
	 * example, a match on the third entry gives index 2.
	 */
	private void GridViewFinish(int id, String area) {
		int index = -1;
		for (HomeLocationAearModel iterable_element : listAllCity) {
			index++;
			if (iterable_element.getId() == id) {
				break;
			}
		}
		SetResultFinish(index, area);
	}

	/**
	 * Result code 2 is what the caller receives; an index of -1 means only areaText carries the
	 * choice.
	 */
	private void SetResultFinish(int index, String area) {
		Intent intent = new Intent();
		intent.putExtra("selectIndex", index);
		intent.putExtra("areaText", area);
		this.setResult(2, intent);
		finish();
	}

	/**
	 * One view holder type serves both row layouts, and each adapter reads only the field its
	 * layout has: tvGoodsName in the list row, tvCityName in the grid row.
	 */
	class CityAdapterControl {
		@ViewInject(R.id.tvCityName)
		public TextView tvCityName;
		@ViewInject(R.id.tvGoodsName)
		public TextView tvGoodsName;
	}

	class AllCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listAllCity.size();
		}

		@Override
		public Object getItem(int position) {
			return listAllCity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CityAdapterControl c;
			if (convertView == null) {
				c = new CityAdapterControl();
				convertView = LayoutInflater.from(LocationActivity.this).inflate(R.layout.pop_goods_sort_row, null);
				ViewUtils.inject(c, convertView);
				convertView.setTag(c);
			} else {
				c = (CityAdapterControl) convertView.getTag();
			}
			// The listener is set again on every bind because recycled rows must report their new
			// position; that position indexes listAllCity directly.
			c.tvGoodsName.setText(listAllCity.get(position).getAddressName());
			c.tvGoodsName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetResultFinish(position, "");
				}
			});
			return convertView;
		}

	}

	class HostCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listHost.size();
		}

		@Override
		public Object getItem(int position) {
			return listHost.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CityAdapterControl c;
			if (convertView == null) {
				c = new CityAdapterControl();
				convertView = LayoutInflater.from(LocationActivity.this).inflate(R.layout.location_host_row, null);
				ViewUtils.inject(c, convertView);
				convertView.setTag(c);
			} else {
				c = (CityAdapterControl) convertView.getTag();
			}
			c.tvCityName.setText(listHost.get(position).getAddressName());
			c.tvCityName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Grid positions index listHost, so the id is mapped back to a position in the
					// full list.
					GridViewFinish(listHost.get(position).getId(), "");
				}
			});
			return convertView;
		}
	}

	private void init() {
		// Requests network location only, with GPS off, using a 60000 ms interval and a 15 m
		// distance; fixes arrive in onLocationChanged(AMapLocation).
		mLocationManagerProxy = LocationManagerProxy.getInstance(LocationActivity.this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", 60000, 15, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLocation:
			ClickLocation();
			break;
		case R.id.tvCancel:
			this.finish();
			break;
		}
	}

	protected void ClickLocation() {
		// Picks the first city whose name occurs inside the shown district text, returning its
		// index with an empty areaText; with no match, the raw text is returned with index -1.
		String area = tvLocation.getText().toString().trim();
		int index = -1;
		boolean flag= false;
		for (HomeLocationAearModel iteam : listAllCity) {
			index++;
			if (area.contains(iteam.getAddressName())) {
				flag= true;
				break;
			}
		}
		if (!flag) {
			SetResultFinish(-1, area);
		}else{
			SetResultFinish(index, "");
		}
	}

	/**
	 * Required by the listener interface; fixes arrive through the AMapLocation overload instead.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a successful fix; only its district is used.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			Location(amapLocation.getDistrict());
		}
	}

	protected void Location(String location) {
		// Swaps the progress bar for the district text, and each later fix overwrites that text.
		pbxz.setVisibility(View.GONE);
		tvLocation.setText(location);
		tvLocation.setVisibility(View.VISIBLE);
	}

	private void stopLocation() {
		// Nulling the proxy makes repeated calls do nothing; since init runs only from onCreate,
		// no fixes arrive after the first pause.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "LocationActivity");
		// Page statistics start here and end in onPause, so each visible period is counted once.
		MobclickAgent.onPageStart("LocationActivity"); //统计页面
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
		MobclickAgent.onPageEnd("LocationActivity");
		MobclickAgent.onPause(this);
	}
}
