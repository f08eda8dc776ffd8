/*
 * Collects a new delivery address from a form and posts it to the server. On creation it binds the
 * annotated views with xUtils, wires the click handlers and requests the province list. Picking a
 * province in a single-choice dialog clears the city and district choices and fetches that
 * province's cities. Picking a city clears the district choice and fetches its districts. Each
 * response is parsed with Gson and replaces the matching list field, which the next dialog reads
 * when its row is tapped; saving validates the form, posts it with the stored token and closes the
 * screen on success.
 */
package com.zenvetix.jitu.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.bean.CityBean;
import com.zenvetix.jitu.bean.CountyBean;
import com.zenvetix.jitu.bean.ProvinceBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddAddressActivity extends Activity implements View.OnClickListener{

    @ViewInject(R.id.iv_defaultaddress)
    private ImageView miv_defaultaddress;
    @ViewInject(R.id.title_back)
    private RelativeLayout mtitle_back;
    @ViewInject(R.id.title_setting_btn)
    private Button mtitle_setting_btn;
    @ViewInject(R.id.title_tv)
    private TextView mtitle_tv;
    @ViewInject(R.id.tv_saveaddress)
    private TextView mtv_saveaddress;
    @ViewInject(R.id.ll_city)
    private LinearLayout mll_city;
    @ViewInject(R.id.ll_district)
    private LinearLayout mll_district;
    @ViewInject(R.id.ll_province)
    private LinearLayout mll_province;
    @ViewInject(R.id.et_detailaddress)
    private EditText met_detailaddress;
    @ViewInject(R.id.et_phonenumber)
    private EditText met_phonenumber;
    @ViewInject(R.id.et_receiver)
    private EditText met_receiver;
    /**
     * Flipped by each tap on the tick image, together with defaultFlag, which holds "1" or "0"
     * only after the first tap and is null before it.
     */
    private boolean isDefault = false;
    /**
     * These three lists are replaced by each network callback, not appended to, so a dialog opened
     * before a response arrives shows the earlier contents, or nothing at start.
     */
    private List<ProvinceBean.DataEntity> mdatas = new ArrayList<>();
    private List<CityBean.DataEntity> mdatasCity = new ArrayList<>();
    private List<CountyBean.DataEntity> mdatasCounty = new ArrayList<>();
    @ViewInject(R.id.tv_province_address)
    private TextView mtv_province_address;
    @ViewInject(R.id.tv_city_address)
    private TextView mtv_city_address;
    @ViewInject(R.id.tv_county_address)
    private TextView mtv_county_address;
    /**
     * Rebuilt on every row tap; the dialog callbacks index into it with the tapped position, so it
     * has to hold the same entries the open dialog was built from.
     */
    public List<Address> listPro;
    /**
     * The three chosen ids: saveAddress requires all three to be non-empty, and a new pick at a
     * higher level sets the lower ones back to null.
     */
    private String selectedProId;
    private String cId;
    private String countyId;
    private String defaultFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addaddress);
        // Injection has to run after setContentView so the @ViewInject fields find their views,
        // and before initView, which dereferences them.
        x.view().inject(this);
        initView();
        // Provinces load only once, here; the city and district lists are fetched later, driven by
        // the dialog picks.
        getProvinceList();
    }

    private void initView() {
        mtitle_back.setOnClickListener(this);
        mtitle_tv.setText("添加收货地址");
        mtitle_setting_btn.setVisibility(View.GONE);
        mtv_saveaddress.setOnClickListener(this);
        mll_province.setOnClickListener(this);
        mll_city.setOnClickListener(this);
        mll_district.setOnClickListener(this);
        miv_defaultaddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_province:
                // Turns provinces into id/name pairs so the one dialog helper can serve all three
                // levels.
                listPro = new ArrayList<>();
                for (int i = 0; i <mdatas.size() ; i++) {
                    ProvinceBean.DataEntity data = mdatas.get(i);
                    Address address = new Address(data.getProvice_id(),data.getProvice_name());
                    listPro.add(address);
                }
                show_select_address("请选择省份", listPro, this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //获得对话框中点击条目的内容
                        Address address = listPro.get(which);
                        String pName = address.getName();
                        selectedProId = address.getId();
                        mtv_province_address.setText(pName);
                        cId = null;//新省份，重选市区
                        countyId = null;
                        mtv_city_address.setText("请选择");
                        mtv_county_address.setText("请选择");
                        // Asks for the cities of the new province; mdatasCity changes only when
                        // that response arrives.
                        getCityList(selectedProId);
                        // A single-choice list dialog stays open after a selection, so it is
                        // closed here by hand.
                        dialog.cancel();
                    }
                });
                break;
            case R.id.ll_city:
                listPro = new ArrayList<>();
                for (int i = 0; i <mdatasCity.size() ; i++) {
                    CityBean.DataEntity dataCity = mdatasCity.get(i);
                    Address address = new Address(dataCity.getCity_id(),dataCity.getCity_name());
                    listPro.add(address);
                }
                show_select_address("请选择城市", listPro, this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //获得对话框中点击条目的内容
                        Address address = listPro.get(which);
                        String cName = address.getName();
                        cId = address.getId();
                        // The district request sends both the province id and the city id as body
                        // parameters.
                        getCountyList(selectedProId,cId);
                        mtv_city_address.setText(cName);
                        countyId = null;//新城市，重选区
                        mtv_county_address.setText("请选择");
                        dialog.cancel();
                    }
                });
                break;
            case R.id.ll_district:
                listPro = new ArrayList<>();
                for (int i = 0; i <mdatasCounty.size() ; i++) {
                    CountyBean.DataEntity dataCounty = mdatasCounty.get(i);
                    Address address = new Address(dataCounty.getCounty_id(),dataCounty.getCounty_name());
                    listPro.add(address);
                }
                show_select_address("请选择区", listPro, this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //获得对话框中点击条目的内容
                        Address address = listPro.get(which);
                        String countyName = address.getName();
                        countyId = address.getId();
                        mtv_county_address.setText(countyName);
                        dialog.cancel();
                    }
                });
                break;
            case R.id.iv_defaultaddress:
                // Each tap inverts the flag and swaps the image: tick with "1" when default, plain
                // button with "0" otherwise.
                isDefault = !isDefault;
                if (isDefault) {
                    miv_defaultaddress.setImageResource(R.mipmap.pay_tick);
                    defaultFlag = "1";
                }else {
                    miv_defaultaddress.setImageResource(R.mipmap.defaultbutton);
                    defaultFlag = "0";
                }
                break;
            case R.id.tv_saveaddress:

                saveAddress();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 联系人收货地址
     */
    public void show_select_address(String title, List<Address> list, Activity activity, DialogInterface.OnClickListener post) {
        // Only the names go into the dialog, and a name's index in items equals its index in list;
        // this is how callers map the tapped position back to an id.
        String[] items = new String[list.size()];
        for (int i = 0; i <list.size() ; i++) {
            Address address = list.get(i);
            items[i] = address.getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A checked item of -1 means nothing is preselected, and post receives the tapped index as
        // which.
        builder.setTitle(title).setSingleChoiceItems(items, -1, post).create().show();
    }

    /**
     * 获取省份数据
     */
    private void getProvinceList() {
        // All three area requests go to the same GET_AREA endpoint, and the body parameters set
        // the level: none for provinces, pid for cities, and pid plus cid for districts.
        String getAddressListUrl = Constants.GET_AREA;
        RequestParams AreaParams = new RequestParams(getAddressListUrl);
        x.http().post(AreaParams, new Callback.CommonCallback<String>() {
            //回调成功
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(result, ProvinceBean.class);
                // Replaces the province list reference that the province dialog reads.
                mdatas = provinceBean.getData();
            }
            //回调失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the province request shows a failure toast; when a city or district request
                // fails, its list stays as it was.
                UIUtils.showToast(UIUtils.getContext(),"加载失败");
            }
            //回调取消
            @Override
            public void onCancelled(CancelledException cex) {}
            //回调完成
            @Override
            public void onFinished() {}
        });
    }

    /**
     * 获取地址数据
     * @param pid
     */
    private void getCityList(String pid) {
        String getCityListUrl = Constants.GET_AREA;
        RequestParams cityListParams = new RequestParams(getCityListUrl);
        cityListParams.addBodyParameter("pid", pid);
        x.http().post(cityListParams, new Callback.CommonCallback<String>() {
            //回调成功
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(result, CityBean.class);
                mdatasCity = cityBean.getData();
            }
            //回调失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}
            //回调取消
            @Override
            public void onCancelled(CancelledException cex) {}
            //回调完成
            @Override
            public void onFinished() {}
        });
    }

    /**
     * 获取乡镇数据
     * @param pid
     * @param cid
     */
    private void getCountyList(String pid,String cid) {
        String getCountyListUrl = Constants.GET_AREA;
        RequestParams countyListParams = new RequestParams(getCountyListUrl);
        countyListParams.addBodyParameter("pid", pid);
        countyListParams.addBodyParameter("cid", cid);
        x.http().post(countyListParams, new Callback.CommonCallback<String>() {
            //回调成功
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CountyBean countyBean = gson.fromJson(result, CountyBean.class);
                mdatasCounty = countyBean.getData();
            }
            //回调失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}
            //回调取消
            @Override
            public void onCancelled(CancelledException cex) {}
            //回调完成
            @Override
            public void onFinished() {}
        });
    }
    /**
     * Id/name pair that feeds the selection dialog; setPid writes the id field.
     */
    private static class Address {
        public Address(String id,String name) {
            this.id = id;
            this.name = name;
        }
        public String getId() {
            return id;
        }
        public void setPid(String id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        private String id;
        private String name;
    }

    private void saveAddress() {
        // Checks run in the order receiver, phone, province, city, district, detail address, and
        // stop at the first failure with its toast.
        if (TextUtils.isEmpty(met_receiver.getText().toString())) {
            UIUtils.showToast(UIUtils.getContext(),"请填写收货人");
            return;
        } else if (TextUtils.isEmpty(met_phonenumber.getText().toString())) {
            UIUtils.showToast(UIUtils.getContext(),"请填写手机号码");
            return;
        } else if (met_phonenumber.getText().toString().length() >= 11 && met_phonenumber.getText().toString().length() <= 11) {

        } else {
            UIUtils.showToast(UIUtils.getContext(),"电话号码填写有误");
            return;
        }
        if (TextUtils.isEmpty(selectedProId)){
            UIUtils.showToast(UIUtils.getContext(),"请选择省名");
            return;
        } else if (TextUtils.isEmpty(cId)) {
            UIUtils.showToast(UIUtils.getContext(),"请选择市名");
            return;
        } else if (TextUtils.isEmpty(countyId)) {
            UIUtils.showToast(UIUtils.getContext(),"请选择区名");
            return;
        } else if (TextUtils.isEmpty(met_detailaddress.getText().toString())) {
            UIUtils.showToast(UIUtils.getContext(),"请填写详细地址");
            return;
        }
        // The login token is read from preferences under "token"; the region fields are sent as
        // ids, not names.
        String token = PreferenceUtils.getString(UIUtils.getContext(),"token");
        String saveAddressUrl = Constants.ADD_ADDRESS;
        RequestParams saveAddressParams = new RequestParams(saveAddressUrl);
        saveAddressParams.addBodyParameter("token",token);
        saveAddressParams.addBodyParameter("provice",selectedProId);
        saveAddressParams.addBodyParameter("city",cId);
        saveAddressParams.addBodyParameter("county",countyId);
        saveAddressParams.addBodyParameter("name",met_receiver.getText().toString());
        saveAddressParams.addBodyParameter("mobile",met_phonenumber.getText().toString());
        saveAddressParams.addBodyParameter("address",met_detailaddress.getText().toString());
        // Carries "1" or "0" only if the tick image was tapped at least once.
        saveAddressParams.addBodyParameter("isDefault",defaultFlag);
        x.http().post(saveAddressParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any successful response counts as saved and its body is not parsed; closing
                // returns to the address list, whose onStart reloads the addresses.
                UIUtils.showToast(UIUtils.getContext(),"添加成功");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the toast and keeps the screen open, so the form can be sent again.
                UIUtils.showToast(UIUtils.getContext(),"加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
