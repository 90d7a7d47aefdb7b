/*
 * Takes a recharge amount, checks it, and posts a pre-charge request; the reply becomes a Recharge
 * order, which is handed to PayActivity for payment. The stored value num picks the flow. When it
 * is "1", the card request is posted with the clinic code from make_oppointment, and the balance
 * loads at start and after a paid order. Any other value posts the ID-card request with only the
 * amount and spcode. Replies reach handler1 through onCallBack, where tag 0 is the order, tag 1
 * the balance and -1 a failed request.
 */
package com.ralbedor.service.Money;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.Recharge;
import com.ralbedor.view.View.MyDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 充值
 */
public class ReChargeActivity extends Activity implements ServiceCallBack {
    private ImageView back;
    private EditText editText;
    private Button btn;
    private Hospital_XQ hospital_xq;
    /**
     * Loaded in init; only the card request and GetBalance read its clinic code.
     */
    private Make_Oppointment make_oppointment;
    /**
     * Filled with the raw RstData text of the tag 1 balance reply.
     */
    private TextView monry_yue;
    /**
     * The stored flow selector read in init; only the exact value "1" selects the card request and
     * the balance loading.
     */
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        BaseApplication.getIns().addActivity(this);
        // In the card flow, init also sends the first balance request.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every screen that opens this one uses startActivity, so no caller reads result 1.
                setResult(1);
                BaseApplication.getIns().finishActivity();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless checkAmount accepts the text; on a rejection checkAmount
                // shows its own toast.
                if (checkAmount()) {
                    if(num.equals("1")) {
                        SubmitPreChargemessage();
                    }else{
                        SubmitPreChargemessages();
                    }
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a paid return from PayActivity, which sets RESULT_CODE_1 after a 9000 result,
        // reloads the balance; a failed or cancelled payment leaves the shown balance unchanged.
        if (requestCode == PublicData.REQUEST_CODE_1) {
            if (resultCode == PublicData.RESULT_CODE_1) {
                if(num.equals("1")) {
                    GetBalance();
                }
            }
        }
    }

    /**
     * Returns true only when the trimmed text passes every check in order: not a form of zero, not
     * empty, matching the pattern, and not above 100000. Each rejection shows a toast and returns
     * false.
     */
    private boolean checkAmount() {
        boolean amountbool = false;
        String amount = editText.getText().toString().trim();
        // The pattern allows a whole number with no leading zero, or a single 0, plus at most two
        // decimals. For example "12.5" and "0.05" match, while "012", "1.234" and "5." do not.
        Pattern idNumPattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$");
        Matcher idNumMatcher = idNumPattern.matcher(amount);
        boolean SFbool = idNumMatcher.matches();
        double money = 0.0;
        // 只解析格式正确的金额，避免非法输入抛出异常
        if (SFbool) {
            // The parsed value is used only for the upper-limit check; the request sends the text.
            money = Double.valueOf(amount);
        }
        // The pattern accepts zero written as 0, 0.0 or 0.00, so those three forms are refused
        // here; forms such as "00" already fail the pattern.
        if (amount.equals("0") || amount.equals("0.0") || amount.equals("0.00")) {
            Toast.makeText(ReChargeActivity.this, "请输入正确金额", Toast.LENGTH_SHORT).show();

        } else if (amount.equals("")) {
            Toast.makeText(ReChargeActivity.this, "请输入正确金额", Toast.LENGTH_SHORT).show();

        } else if (!SFbool) {
            Toast.makeText(ReChargeActivity.this, "请输入正确金额", Toast.LENGTH_SHORT).show();

        } else if (money > 100000) {
            // The limit excludes 100000 itself: "100000" and "100000.00" pass, while "100000.01"
            // is refused.
            Toast.makeText(ReChargeActivity.this, "一次充值不能超过100000", Toast.LENGTH_SHORT).show();

        } else {
            amountbool = true;
        }
        return amountbool;
    }
    // post请求  跟据身份证号
    private void SubmitPreChargemessages() {
        // Posts only amount and spcode to the ID-card endpoint, used when num is not "1"; tag 0
        // sends the reply to the order branch.
        HashMap<String, String> map = new HashMap<String, String>();
        // The amount is sent as the trimmed edit text that checkAmount passed, not as the parsed
        // double.
        map.put("total_fee", editText.getText().toString().trim());
        map.put("spcode", hospital_xq.getSPCode());
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/PayUnit/SubmitPreChargemessageForIDCard";
        publicLinkService.map = map;
        publicLinkService.tag = 0;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkPostHosService(this, this, this);
    }

    // post提交充值
    private void SubmitPreChargemessage() {
        // In the card flow the clinic code from make_oppointment goes as CardNo, with the same
        // amount and spcode.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CardNo", make_oppointment.getCLINIC_CODE());
        map.put("total_fee", editText.getText().toString().trim());
        map.put("spcode", hospital_xq.getSPCode());
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/PayUnit/SubmitPreChargemessage";
        publicLinkService.map = map;
        publicLinkService.tag = 0;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkPostHosService(this, this, this);
    }

    // get获取余额
    private void GetBalance() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // The clinic code is added to the query as BizCode; tag 1 sends the reply to the balance
        // branch.
        publicLinkService.methodNameString = "api/PayUnit/GetBalance?spcode="+hospital_xq.getSPCode()+"&BizCode="+make_oppointment.getCLINIC_CODE();
        publicLinkService.tag = 1;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.recharge_back);
        editText = (EditText) findViewById(R.id.recharge_Edit);
        btn = (Button) findViewById(R.id.recharge_btn);
        monry_yue = (TextView) findViewById(R.id.recharge_money);
        hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        num = (String) PublicMethod.getObject(PublicData.MUB, this);
        make_oppointment = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this);
        if(num.equals("1")) {
            GetBalance();
        }
    }

    /**
     * Reads the same reply envelope as PayActivity, a JSON object with isOK, ErrorMsg and RstData.
     * A parse failure or missing key ends in the catch's network toast.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + " " + returnValue);

                if (tag == -1) {
                    Toast.makeText(ReChargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");

                    if (isOK.equals("false")) {
                        // A refusal from the server is shown in a MyDialog with its ErrorMsg,
                        // rather than in a toast.
                        final MyDialog dialog = new MyDialog(ReChargeActivity.this);
                        dialog.setTitle("提示");
                        dialog.setMessage(ErrorMsg);
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                // Returning false leaves the key event unconsumed after the dialog
                                // is dismissed.
                                return false;
                            }
                        });
                        dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();

                    } else {
                        // For both tags, an empty RstData or the text "null" (how getString reads
                        // a JSON null) is treated like a network failure.
                        if (!RstData.equals("") && !RstData.equals("null")) {
                            if (tag == 0) {
                                Recharge recharge = new Recharge();

                                JSONTokener ordermessagejsonTokener = new JSONTokener(RstData);
                                JSONObject ordermessageJsonObject = (JSONObject) ordermessagejsonTokener.nextValue();
                                recharge.setOrderguid(ordermessageJsonObject.getString("orderguid"));
                                recharge.setOut_ser_no(ordermessageJsonObject.getString("out_ser_no"));
                                recharge.setOut_trade_name(ordermessageJsonObject.getString("out_trade_name"));
                                recharge.setTotal_fee(ordermessageJsonObject.getString("total_fee"));
                                // The body value is not stored, but getString still needs the key,
                                // so a reply without body ends in the catch and no payment screen
                                // opens.
                                ordermessageJsonObject.getString("body");
                                recharge.setStatus(ordermessageJsonObject.getString("status"));
                                recharge.setUguid(ordermessageJsonObject.getString("uguid"));
                                recharge.setCreatetime(ordermessageJsonObject.getString("createtime"));
                                recharge.setExpireTime(ordermessageJsonObject.getString("ExpireTime"));
                                recharge.setSpcode(ordermessageJsonObject.getString("spcode"));
                                recharge.setCLINIC_CODE(ordermessageJsonObject.getString("CLINIC_CODE"));
                                recharge.setCard_NO(ordermessageJsonObject.getString("Card_NO"));
                                recharge.setIDCARD(ordermessageJsonObject.getString("IDCARD"));

                                Intent intent = new Intent(ReChargeActivity.this, PayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Recharge", recharge);
                                intent.putExtras(bundle);
                                // Started for result with REQUEST_CODE_1, so onActivityResult can
                                // react when the payment completes.
                                startActivityForResult(intent, PublicData.REQUEST_CODE_1);

                            }
                            if (tag == 1) {
                                // The balance is shown exactly as the server's text, with no
                                // formatting.
                                monry_yue.setText(RstData);
                            }

                        } else {
                            Toast.makeText(ReChargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                    }

                }

            } catch (Exception e) {
                Toast.makeText(ReChargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }


    };

    @Override
    public void onCallBack(String valueString, int tag) {
        // Reposting moves the reply onto handler1's thread; what carries the request tag.
        Message message = Message.obtain();
        message.obj = valueString;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
