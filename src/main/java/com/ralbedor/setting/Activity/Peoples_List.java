/*
 * Lists the patients linked to the signed-in account and lets the user switch to one or add
 * another. Requests go through DaoZhenService with a tag: 0 loads the list, 1 switches the
 * patient. The service answers through onCallBack, which wraps the reply and tag in a Message for
 * handler1, so parsing and view updates run on the main thread. Coming back from Tian_People with
 * RESULT_CODE_1 reloads the list.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.setting.R;
import com.ralbedor.view.Bean.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就诊人：账号下的就诊人，选择一个切换为当前就诊人，添加就诊人
 */
@Router("Peoples_List")
public class Peoples_List extends Activity implements ServiceCallBack {
    /**
     * Filled in the same order as the displayed rows, so a tapped position picks the User for that
     * row.
     */
    private final ArrayList<User> people = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peoples_list);
        BaseApplication.getIns().addActivity(this);
        list = (ListView) findViewById(R.id.peoples_list);
        findViewById(R.id.peoples_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        findViewById(R.id.peoples_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult checks the returned code and reloads only on RESULT_CODE_1.
                startActivityForResult(new Intent(Peoples_List.this, Tian_People.class), PublicData.REQUEST_CODE_1);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DaoZhenService publicLinkService = new DaoZhenService();
                publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/SwitchRelateUser";
                publicLinkService.map.put("idcard", people.get(position).getIdcard());
                // Tag 1 makes handler1 read the new token and user from the reply instead of a
                // list.
                publicLinkService.tag = 1;
                publicLinkService.LinkPostWebCenterService(Peoples_List.this, Peoples_List.this, Peoples_List.this);
            }
        });
        GetPeople();
    }

    private void GetPeople() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/GetRelateUsers";
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PublicData.REQUEST_CODE_1 && resultCode == PublicData.RESULT_CODE_1) {
            GetPeople();
        }
    }

    /**
     * Maps one server row to a User; a missing Name, IDCard or Phone key throws, and handler1
     * turns that into a network-error toast.
     */
    private static User user(JSONObject row) throws Exception {
        User user = new User();
        user.setName(row.getString("Name"));
        user.setIdcard(row.getString("IDCard"));
        user.setTelephone(row.getString("Phone"));
        return user;
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so it uses
     * the main looper; msg.what carries the request tag, and a null reply means MsgHandler.reply
     * already showed the error.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = MsgHandler.reply(Peoples_List.this, msg);
            if (reply == null) {
                return;
            }
            try {
                if (msg.what == 0) {
                    JSONArray rows = reply.getJSONArray("RstData");
                    ArrayList<String> names = new ArrayList<>();
                    // Cleared before refilling so a reload after adding a patient does not repeat
                    // rows.
                    people.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        people.add(user(rows.getJSONObject(i)));
                        // Each row shows the name, two spaces, then the ID card number.
                        names.add(people.get(i).getName() + "  " + people.get(i).getIdcard());
                    }
                    list.setAdapter(new ArrayAdapter<>(Peoples_List.this, android.R.layout.simple_list_item_1, names));
                } else if (msg.what == 1) {
                    JSONObject rstData = reply.getJSONObject("RstData");
                    String token = rstData.getString("Token");
                    // The new token is both saved under HEADSTRING and set in DaoZhenService.Head,
                    // the same two places Setting_Install clears on logout.
                    PublicMethod.saveObject(PublicData.HEADSTRING, token, Peoples_List.this);
                    DaoZhenService.Head = token;
                    // The switched user comes from the nested User object and is parsed like a
                    // list row.
                    PublicMethod.saveObject(PublicData.USER, user(rstData.getJSONObject("User")), Peoples_List.this);
                    Toast.makeText(Peoples_List.this, "已切换就诊人", Toast.LENGTH_SHORT).show();
                    BaseApplication.getIns().finishActivity();
                }
            } catch (Exception e) {
                Toast.makeText(Peoples_List.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCallBack(String returnValue, int tag) {
        // returnValue may be error text when tag is -1; MsgHandler.reply shows the generic network
        // message in that case.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
