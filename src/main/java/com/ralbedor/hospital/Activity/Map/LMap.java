/*
 * Lets the user choose a start and an end point, either from a list screen or by scanning a QR
 * code, and then opens MapNavigation with each point's name and floor number. Before navigation is
 * allowed, the hospital's DaoZhen.zip map package must be present and current. init compares the
 * stored package version with the hospital record and, if needed, starts a download through
 * DaoZhenService. That service reports back through onCallBack, which hands the result to
 * handler1; on success the handler stores the version and calls MacthMap. MacthMap parses the
 * package, sets the ready flag b, and may pre-fill the end point from the "dizhi" extra.
 */
package com.ralbedor.hospital.Activity.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app.CaptureActivity;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_Floor;
import com.ralbedor.view.Bean.Map.C_IniNavigate;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LMap extends Activity implements ServiceCallBack{
	private ImageView back;
	private	EditText qidianT;
	private	ImageView qidianI;
	private	EditText zhongdianT;
	private	ImageView zhongdianI;
	private	Button btn;
	private	Hospital_XQ hospital_xq;
	/**
	 * Becomes true once MacthMap starts parsing the package and is reset to false if parsing
	 * fails; the navigate button only proceeds while it is true.
	 */
	private boolean b=false;
	private Intent intent;
	/**
	 * The end and start point names and floor numbers are filled in by onActivityResult or
	 * MacthMap and passed unchanged to MapNavigation as the extras EndId, EndNum, StarId and
	 * StarNum.
	 */
	private String EndId;
	private String StarId;
	private int EndNum=0;
	private int StarNum=0;
	/**
	 * Holds the "dizhi" extra: "1" presets the end to the department given by the "code" extra,
	 * "2" and "3" preset it to a named map point, and null or any other value leaves it empty.
	 */
	private String nowdi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymap);
		BaseApplication.getIns().addActivity(this);
		init();
		// 返回按钮。BACK
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseApplication.getIns().finishActivity();
			}
		});
		// 起点输入框。StarPoint_Input
		qidianT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LMap.this, ChooseMapDept.class);
				startActivityForResult(intent, PublicData.REQUEST_CODE_1);
		      }
		});
		// 终点输入框。EndPoint_Input
		zhongdianT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LMap.this, ChooseMapDept.class);
				startActivityForResult(intent, PublicData.REQUEST_CODE_2);
		      }
		});
		// 起点二维码。StarPoint_Erwei
		qidianI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LMap.this, CaptureActivity.class);
				startActivityForResult(intent, PublicData.REQUEST_CODE_3);
		      }
		});
		// 终点二维码。EndPoint_Erwei
		zhongdianI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LMap.this, CaptureActivity.class);
				startActivityForResult(intent, PublicData.REQUEST_CODE_4);
		      }
		});
		// 导航按钮。btn_EndPoint
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(b)
				{
					// Only the visible text is checked, so a field filled in by any of the
					// selection paths passes this test.
					if(qidianT.getText().toString().equals("")||zhongdianT.getText().toString().equals(""))
					{
						Toast.makeText(LMap.this, "地点不能为空！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Intent intent=new Intent(LMap.this, MapNavigation.class);
						intent.putExtra("StarNum", StarNum);
						intent.putExtra("StarId",StarId);
						intent.putExtra("EndNum", EndNum);
						intent.putExtra("EndId", EndId);
						startActivity(intent);
					}
				}
				else
				{
					Toast.makeText(LMap.this, "正在下载地图包，请稍后...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 选择地点后返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CODE_0 is treated as a selection, and the request code
		// tells which field and which input format apply.
		if(resultCode!=PublicData.RESULT_CODE_0)
		{
			if (requestCode==PublicData.REQUEST_CODE_1)
			{
				// The picker returns the floor as a string under "louceng" and the point name
				// under "didian"; Integer.valueOf needs the floor to be a plain decimal such as
				// "3".
				String num =data.getStringExtra("louceng");
				StarId=data.getStringExtra("didian");
				StarNum=Integer.valueOf(num);
				qidianT.setText(StarId+" ("+StarNum+"层)");
			}
			else if (requestCode==PublicData.REQUEST_CODE_2)
			{
				String num =data.getStringExtra("louceng");
				EndId=data.getStringExtra("didian");
				EndNum=Integer.valueOf(num);
				zhongdianT.setText(EndId+" ("+EndNum+"层)");
			}
			//---------------------------------------------------扫描二维码获取地点
			else if (requestCode==PublicData.REQUEST_CODE_3)
			{
				String result = data.getStringExtra("SCAN_RESULT");
				// The scan text is wrapped in braces so that a bare key/value pair becomes a JSON
				// object. The value under "BeepThunderboltBee" is itself a JSON string, parsed
				// again for "Floor" and "Position"; for example, Floor "2" and Position "X" show
				// as "X (2层)". A bad format, a failed cast or a missing key falls into the catch
				// and shows a toast.
				String resultString="{"+result+"}";
				JSONTokener returnJsonTokener = new JSONTokener(resultString); 
				try {
					JSONObject returnJsonObject=(JSONObject) returnJsonTokener.nextValue();
					String keyString=returnJsonObject.getString("BeepThunderboltBee");
					JSONTokener pointJsonTokener = new JSONTokener(keyString); 
					JSONObject pointJsonObject=(JSONObject) pointJsonTokener.nextValue();
					String num =pointJsonObject.getString("Floor");
					StarId=pointJsonObject.getString("Position");
					StarNum=Integer.valueOf(num);
					qidianT.setText(StarId+" ("+StarNum+"层)");
				} catch (Exception e) {
					Toast.makeText(this, "地点有误！", Toast.LENGTH_SHORT).show();
				}
				
			}
			else if (requestCode==PublicData.REQUEST_CODE_4)
			{
				String result = data.getStringExtra("SCAN_RESULT");
				String resultString="{"+result+"}";
				JSONTokener returnJsonTokener = new JSONTokener(resultString); 
				try {
					JSONObject returnJsonObject=(JSONObject) returnJsonTokener.nextValue();
					String keyString=returnJsonObject.getString("BeepThunderboltBee");
					JSONTokener pointJsonTokener = new JSONTokener(keyString); 
					JSONObject pointJsonObject=(JSONObject) pointJsonTokener.nextValue();
					String num =pointJsonObject.getString("Floor");
					EndId=pointJsonObject.getString("Position");
					EndNum=Integer.valueOf(num);
					zhongdianT.setText(EndId+" ("+EndNum+"层)");
				} catch (Exception e) {
					Toast.makeText(this, "地点有误！", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
	
	/**
	 * 句柄。
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				Log.i(PublicData.TAG, tag + "  " + returnValue);
				// Tag -1 reports a network failure. Tag 0 matches the tag set in Getditubao and
				// means the package download finished.
				if (tag == -1) {
					Toast.makeText(LMap.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else if (tag == 0) {
					// The new version is stored once its package is downloaded, so a failed or
					// unfinished download is tried again on the next launch.
					PublicMethod.saveObject(PublicData.MAP, hospital_xq.getSPNavPkgVer(), LMap.this);
					DaoZhenService publicLinkService = new DaoZhenService();
					publicLinkService.isDownLoadFileBoolean = false;
					MacthMap();
				}
			} catch (Exception e) {
				Toast.makeText(LMap.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 解析Map
	 */
	private void MacthMap() {
		try {
			// The flag is set before parsing so the button works as soon as the map loads; the
			// catch clears it again.
			b=true;
			// This is the same path that init checks for, under the hospital's SPCode directory.
			String path =PublicMethod.MandalaPath()+ hospital_xq.getSPCode() + "/DaoZhen.zip";
			InputStream inputStreams = PublicMethod.readZipFile(path);
			C_IniNavigate.InXml(inputStreams, LMap.this);
		} catch (Exception e1) {
			b=false;
			Toast.makeText(LMap.this, "地图解压失败！", Toast.LENGTH_SHORT).show();
			BaseApplication.getIns().finishActivity();
			e1.printStackTrace();
		}
		// The preset runs after the parse attempt because options "2" and "3" search
		// C_Caches.Floors, which the parse fills.
		if(nowdi!=null)
		{
			if(nowdi.equals("1"))//终点设为传入科室的位置
			{
				String code=intent.getStringExtra("code");
				String targetString = PublicMethod.GetDEPTLocations(code, this);
				if(!targetString.equals(""))
				{
					// The location string is "floor_name", so "3_X" gives EndNum 3 and EndId "X";
					// an empty result leaves the end point unset.
					String[] targetStrings = targetString.split("_");
					EndId=targetStrings[1];
					EndNum=Integer.valueOf(targetStrings[0]);
					zhongdianT.setText(targetStrings[1]+" ("+targetStrings[0]+"层)");
				}
			}
			else if(nowdi.equals("2"))//终点设为药房
			{
				// Every point on every floor is checked without stopping early, so when several
				// points match, the last one found is kept.
				for (int i = 0; i < C_Caches.Floors.size(); i++) {
					C_Floor floors = C_Caches.Floors.get(i);
					for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
						if (floors.Floor_All_Points.get(j).C_PointID.equals("药房")) {
							EndId=floors.Floor_All_Points.get(j).C_PointID;
							EndNum=floors.Floor_All_Points.get(j).C_FloorNum;
							zhongdianT.setText(EndId+" ("+EndNum+"层)");
						}
					}
				}
			}
			else if(nowdi.equals("3"))//终点设为收费挂号
			{
				for (int i = 0; i < C_Caches.Floors.size(); i++) {
					C_Floor floors = C_Caches.Floors.get(i);
					for (int j = 0; j < floors.Floor_All_Points.size(); j++) {
						if (floors.Floor_All_Points.get(j).C_PointID.equals("收费挂号")) {
							EndId=floors.Floor_All_Points.get(j).C_PointID;
							EndNum=floors.Floor_All_Points.get(j).C_FloorNum;
							zhongdianT.setText(EndId+" ("+EndNum+"层)");
						}
					}
				}
			}
		}
	}
	
	private void init() {
		back=(ImageView) findViewById(R.id.mymap_back);
		qidianT=(EditText) findViewById(R.id.mymap_qidian);
		qidianI=(ImageView) findViewById(R.id.mymap_qidian_erwei);
		zhongdianT=(EditText) findViewById(R.id.mymap_zhongdian);
		zhongdianI=(ImageView) findViewById(R.id.mymap_zhongdian_erwei);
		btn=(Button) findViewById(R.id.mymap_btn);
		
		// The cached hospital record supplies the SPCode for the package path and the current
		// SPNavPkgVer to compare against.
		hospital_xq=(Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		
		String varion=(String) PublicMethod.getObject(PublicData.MAP, LMap.this);
		intent=getIntent();
		nowdi=(String) intent.getSerializableExtra("dizhi");
		// A new download starts only when a version was stored before and it differs from the
		// hospital's current one. When no version is stored, the existing zip is reused if
		// present, and the package is fetched only when the file is missing.
		if(varion!=null&&!varion.equals("")&&!hospital_xq.getSPNavPkgVer().equals(varion))
		{
			Getditubao();
		}
		else
		{
			String path =PublicMethod.MandalaPath() + hospital_xq.getSPCode() + "/DaoZhen.zip";
			File destDir = new File(path);
			if(!destDir.exists())
			{
				Getditubao();
			}
			else
			{
				MacthMap();
			}
		}
	}
	
	/**
	 * 获取地图包
	 */
	private void Getditubao() {
		Toast.makeText(this, "正在下载地图，请稍后...", Toast.LENGTH_LONG).show();
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.isDownLoadFileBoolean = true;
		// The request names the hospital and the wanted package version; tag 0 is passed back
		// through onCallBack so that handler1 can recognise the download result.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPNavPkg?SPCode=" + hospital_xq.getSPCode()+"&NavPkgVer="+hospital_xq.getSPNavPkgVer();
		publicLinkService.tag=0;
		publicLinkService.LinkGetWebCenterService(LMap.this, this, this);// 调用公用接口
		}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Routes the result through handler1 so that it is handled on the thread that created the
		// handler, which is the one that built this activity.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);// 发送消息
	}

}
