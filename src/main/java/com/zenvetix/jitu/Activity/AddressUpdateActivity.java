/*
 * Edits one saved delivery address. The launching intent supplies the stored area ids, receiver,
 * phone, detail text and default flag, and the screen prefills them. It then turns the three area
 * ids into names through separate GET_AREA requests. Tapping a province, city or district row
 * opens a single-choice dialog built from the last fetched list for that level, and each pick
 * fetches the next level's list and clears the levels below. Saving validates the form, falls back
 * to the stored ids for untouched levels, and posts everything with the token to UPDATE_ADDRESS;
 * the title button posts a delete instead, and either request closes the screen when it succeeds.
 */
package com.zenvetix.jitu.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * Every click target registers this activity as its listener, and onClick dispatches on the view
 * id.
 */
public class AddressUpdateActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    private RelativeLayout mtitle_back;
    @ViewInject(R.id.title_setting_btn)
    private Button mtitle_setting_btn;
    @ViewInject(R.id.title_tv)
    private TextView mtitle_tv;
    @ViewInject(R.id.et_receiver)//收货人姓名
    private EditText met_receiver;
    @ViewInject(R.id.et_phonenumber)//手机号码
    private EditText met_phonenumber;
    @ViewInject(R.id.et_detailaddress)//详细地址
    private EditText met_detailaddress;
    @ViewInject(R.id.tv_saveaddress)
    private TextView mtv_saveaddress;
    @ViewInject(R.id.ll_province)//点击选择一级地址
    private LinearLayout mll_province;
    @ViewInject(R.id.ll_city)//点击选择二级地址
    private LinearLayout mll_city;
    @ViewInject(R.id.ll_district)//点击选择三级地址
    private LinearLayout mll_district;
    @ViewInject(R.id.tv_province_address)//省级地址
    private TextView mtv_province_address;
    @ViewInject(R.id.tv_city_address)//城市地址
    private TextView mtv_city_address;
    @ViewInject(R.id.tv_county_address)//区县地址
    private TextView mtv_county_address;
    @ViewInject(R.id.iv_defaultaddress)
    private ImageView miv_defaultaddress;

    /**
     * Read once when the activity object is built, before onCreate, and sent with both the update
     * and the delete requests.
     */
    String token = PreferenceUtils.getString(UIUtils.getContext(), "token");
    /**
     * Latest area list for each level, replaced as a whole by each successful GET_AREA response;
     * the dialogs in onClick read whatever is here at tap time, so an empty list gives a dialog
     * with no rows.
     */
    private List<ProvinceBean.DataEntity> mdatas = new ArrayList<>();
    private List<CityBean.DataEntity> mdatasCity = new ArrayList<>();
    private List<CountyBean.DataEntity> mdatasCounty = new ArrayList<>();
    /**
     * The user's picks for each level; they stay null until chosen in a dialog, and saveAddress
     * fills the untouched ones from the stored ids.
     */
    private String selectedProId;
    private String cId;
    private String countyId;
    /**
     * isDefault drives the tick image and defaultFlag holds the matching "1" or "0" posted as
     * isDefault; the two change together in initView and on each tap of the tick.
     */
    private boolean isDefault;
    /**
     * Rebuilt on every row tap for the level being picked; the dialog callback indexes it by the
     * tapped position, which lines up because show_select_address lists the names in the same
     * order.
     */
    public List<Address> listPro;
    private String addressId;
    private String defaultFlag;
    private int position;
    /**
     * Intent extra keys; initView reads every one of them except ADDRESS_POSITION.
     */
    public static final String ADDRESS_POSITION="position";
    public static final String PROVINCE_ID="GprovinceId";
    public static final String CITY_ID="GcityId";
    public static final String COUNTY_ID="GcountyId";
    public static final String RECEIVER="Gname";
    public static final String ADDRESS_ID="addressId";
    public static final String DEFAULT_FLAG="defaultFlag";
    public static final String PHONE="Gphone";
    public static final String LOCATION="Glocation";
    /**
     * The stored values as passed in; they seed the form, the name lookups and the fallbacks in
     * saveAddress, and nothing in this class reassigns them after initView.
     */
    private String GprovinceId;
    private String GcityId;
    private String GcountyId;
    private String GdefaultFlag;
    private String Gname;
    private String Glocation;
    private String Gphone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addaddress);
        // Injection has to follow setContentView, because the @ViewInject fields are looked up in
        // the inflated layout, and initView dereferences them right after.
        x.view().inject(this);

        initView();

        // Runs alongside the province request in setProvince; both responses write mdatas, so the
        // province dialog has rows once either one arrives.
        getProvinceList();
    }

    private void initView() {

        mtitle_back.setOnClickListener(this);
        mtitle_tv.setText("修改收货地址");
        mtitle_setting_btn.setBackgroundColor(Color.RED);
        mtitle_setting_btn.setTextColor(Color.WHITE);
        mtitle_setting_btn.setText("删除");
        mtitle_setting_btn.setOnClickListener(this);
        mtv_saveaddress.setOnClickListener(this);
        mll_province.setOnClickListener(this);
        mll_city.setOnClickListener(this);
        mll_district.setOnClickListener(this);
        miv_defaultaddress.setOnClickListener(this);

        // All stored values come from the launching intent; the receiver, phone and detail fields
        // are prefilled directly, while the area ids show as names only after their lists are
        // fetched.
        Intent intent = getIntent();
        GprovinceId = intent.getStringExtra(PROVINCE_ID);
        GcityId = intent.getStringExtra(CITY_ID);
        GcountyId = intent.getStringExtra(COUNTY_ID);
        addressId = intent.getStringExtra(ADDRESS_ID);
        GdefaultFlag = intent.getStringExtra(DEFAULT_FLAG);
        Gphone = intent.getStringExtra(PHONE);
        Gname = intent.getStringExtra(RECEIVER);
        Glocation = intent.getStringExtra(LOCATION);

        met_receiver.setText(Gname);
        met_phonenumber.setText(Gphone);
        met_detailaddress.setText(Glocation);
        // Expects DEFAULT_FLAG to be present, since equals is called on it directly. For any value
        // other than "1", the tick stays unset, isDefault stays false and defaultFlag stays null
        // until the tick is tapped.
        if(GdefaultFlag.equals("1")){
            miv_defaultaddress.setImageResource(R.mipmap.pay_tick);
            isDefault=true;
        defaultFlag="1";
    }
        // The three lookups are independent requests that can finish in any order; each one writes
        // only its own level's list and label, and the city and county lookups use the stored ids
        // rather than waiting for the level above.
        setProvince();
        setCity(GprovinceId);
        setCounty(GprovinceId,GcityId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_province:
                // Turns the province beans into Address pairs, so the same dialog helper serves
                // all three levels.
                listPro = new ArrayList<>();
                for (int i = 0; i < mdatas.size(); i++) {
                    ProvinceBean.DataEntity dataProvince = mdatas.get(i);
                    Address address = new Address(dataProvince.getProvice_id(), dataProvince.getProvice_name());
                    listPro.add(address);
                }
                show_select_address("请选择省份", listPro, this, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row; listPro still holds this dialog's entries,
                        // because it is rebuilt only on the next row tap.
                        Address address = listPro.get(which);
                        String pName = address.getName();
                        selectedProId = address.getId();
                        mtv_province_address.setText(pName);
                        // A new province starts a fresh city request and resets the two lower
                        // levels, since they belonged to the previous province.
                        getCityList(selectedProId);
                        cId = null;
                        countyId = null;
                        mtv_city_address.setText("请选择");
                        mtv_county_address.setText("请选择");
                        dialog.cancel();
                    }
                });
                break;
            case R.id.ll_city:
                listPro = new ArrayList<>();
                for (int i = 0; i < mdatasCity.size(); i++) {
                    CityBean.DataEntity dataCity = mdatasCity.get(i);
                    Address address = new Address(dataCity.getCity_id(), dataCity.getCity_name());
                    listPro.add(address);
                }
                show_select_address("请选择城市", listPro, this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Address address = listPro.get(which);
                        String cName = address.getName();
                        // Choosing a city fetches that city's counties and clears the county pick,
                        // leaving the province as it is.
                        cId = address.getId();
                        getCountyList(selectedProId, cId);
                        mtv_city_address.setText(cName);
                        countyId = null;
                        mtv_county_address.setText("请选择");

                        dialog.cancel();
                    }
                });
                break;
            case R.id.ll_district:
                listPro = new ArrayList<>();
                for (int i = 0; i < mdatasCounty.size(); i++) {
                    CountyBean.DataEntity dataCounty = mdatasCounty.get(i);
                    Address address = new Address(dataCounty.getCounty_id(), dataCounty.getCounty_name());
                    listPro.add(address);
                }
                show_select_address("请选择区", listPro, this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Address address = listPro.get(which);
                        String countyName = address.getName();
                        countyId = address.getId();
                        // A district pick ends the chain; no further request follows.
                        mtv_county_address.setText(countyName);
                        dialog.cancel();
                    }
                });
                break;

            case R.id.iv_defaultaddress:
                // Each tap flips the state and keeps the image and defaultFlag in step: tick with
                // "1", no tick with "0".
                isDefault = !isDefault;
                if (isDefault) {
                    miv_defaultaddress.setImageResource(R.mipmap.pay_tick);
                    defaultFlag = "1";
                } else {
                    miv_defaultaddress.setImageResource(R.mipmap.pay_tick2);
                    defaultFlag = "0";
                }
                break;
            case R.id.tv_saveaddress:
                saveAddress();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_setting_btn:
                // The confirming label sits on the negative button and the cancel label on the
                // positive one, whose null listener only dismisses the dialog, so only the
                // confirming button runs deleteAddress.
                new AlertDialog.Builder(this).setMessage("确定删除？").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddress();
                    }
                }).setPositiveButton("取消", null).show();

                break;

        }
    }

    /**
     * Shows a single-choice list of the names in list order, with -1 meaning no row is
     * preselected. post receives the tapped index, which the callers map back into the same list.
     * The dialog stays open until the callback cancels it.
     */
    public void show_select_address(String title, List<Address> list, Activity activity, DialogInterface.OnClickListener post) {
        final String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Address address = list.get(i);
            items[i] = address.getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setSingleChoiceItems(items, -1, post).create().show();
    }

    //获取省份列表
    private void getProvinceList() {
        String getAddressListUrl = Constants.GET_AREA;
        RequestParams areaParams = new RequestParams(getAddressListUrl);

        // Errors and cancellation are ignored and leave mdatas as it was, empty at first, so the
        // province dialog then has no entries.
        x.http().post(areaParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(result, ProvinceBean.class);
                mdatas = provinceBean.getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    //获取城市列表
    private void getCityList(String pid) {
        String getCityListUrl = Constants.GET_AREA;
        RequestParams cityListParams = new RequestParams(getCityListUrl);
        // All three levels use the same GET_AREA endpoint and only the body differs: no parameters
        // for provinces, pid for cities, pid and cid for counties.
        cityListParams.addBodyParameter("pid", pid);
        x.http().post(cityListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(result, CityBean.class);
                // Replaces the whole list, so once this response arrives the cities of an earlier
                // province no longer show in the city dialog.
                mdatasCity = cityBean.getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //获取县列表
    private void getCountyList(String pid, String cid) {
        String getCountyListUrl = Constants.GET_AREA;
        RequestParams countyListParams = new RequestParams(getCountyListUrl);
        countyListParams.addBodyParameter("pid", pid);
        countyListParams.addBodyParameter("cid", cid);
        x.http().post(countyListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CountyBean countyBean = gson.fromJson(result, CountyBean.class);
                mdatasCounty = countyBean.getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
/*
*保存修改的收货地址
*/
    private void saveAddress() {
        // Each level not picked falls back to the stored id, as long as the level above is the
        // stored one. A newly picked province or city still needs its lower levels picked.
        if(TextUtils.isEmpty(selectedProId)) {
            selectedProId=GprovinceId;
        }
        // Example: with stored ids 11, 1101 and 110101 and nothing picked, all three fall back and
        // the stored area is sent again. If province 12 was picked, cId stays null because 12
        // differs from 11, and the save stops at the city prompt.
        if(TextUtils.isEmpty(cId)&&TextUtils.equals(selectedProId,GprovinceId)) {
            cId=GcityId;
        }
        // Compares cId after its own fallback, so an untouched city also brings back the stored
        // county, while a newly picked city needs a county pick.
        if(TextUtils.isEmpty(countyId)&&TextUtils.equals(cId,GcityId)) {
            countyId=GcountyId;
        }
        // The checks run in order and only the first failure is shown; nothing is sent unless
        // every field passes.
        if(TextUtils.isEmpty(met_receiver.getText().toString())) {
            UIUtils.showToast(UIUtils.getContext(), "请填写收货人");
        }else if(TextUtils.isEmpty(met_phonenumber.getText().toString())) {
            UIUtils.showToast(UIUtils.getContext(), "请填写手机号码");
        }else if(met_phonenumber.getText().toString().length()<11 || met_phonenumber.getText().toString().length()>11){
            UIUtils.showToast(UIUtils.getContext(),"电话号码填写有误");
        }else if(TextUtils.isEmpty(selectedProId)) {
            UIUtils.showToast(UIUtils.getContext(), "请选择省");
        }else if(TextUtils.isEmpty(cId)) {
            UIUtils.showToast(UIUtils.getContext(), "请选择城市");
        }else if(TextUtils.isEmpty(countyId)) {
            UIUtils.showToast(UIUtils.getContext(), "请选择地区");
        }else if(TextUtils.isEmpty(met_detailaddress.getText().toString())) {
            UIUtils.showToast(UIUtils.getContext(), "请填写详细地址");
        }else{
            String updateAddressUrl = Constants.UPDATE_ADDRESS;
            RequestParams saveAddressParams = new RequestParams(updateAddressUrl);
            saveAddressParams.addBodyParameter("token", token);
            saveAddressParams.addBodyParameter("addressId", addressId);
            saveAddressParams.addBodyParameter("provice", selectedProId);
            saveAddressParams.addBodyParameter("city", cId);
            saveAddressParams.addBodyParameter("county", countyId);
            saveAddressParams.addBodyParameter("name", met_receiver.getText().toString());
            saveAddressParams.addBodyParameter("mobile", met_phonenumber.getText().toString());
            saveAddressParams.addBodyParameter("address", met_detailaddress.getText().toString());
            saveAddressParams.addBodyParameter("isDefault", defaultFlag);
            // Any response the server returns counts as success here, since the body is not parsed
            // before the toast and finish.
            x.http().post(saveAddressParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    UIUtils.showToast(UIUtils.getContext(), "修改成功");
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    UIUtils.showToast(UIUtils.getContext(), "加载失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Posts the token and addressId; on success the screen closes, while errors and cancellation
     * leave it open with no message.
     */
    private void deleteAddress() {
        String deleteAddressUrl=Constants.DELETE_ADDRESS;
        RequestParams deleteAddressParams=new RequestParams(deleteAddressUrl);
        deleteAddressParams.addBodyParameter("token",token);
        deleteAddressParams.addBodyParameter("addressId",addressId);
        x.http().post(deleteAddressParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UIUtils.showToast(UIUtils.getContext(),"删除成功");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Plain pair of id and name that feeds the selection dialogs and the name lookups.
     */
    private static class Address {
        private String id;
        private String name;

        public Address(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        /**
         * Sets id despite its name.
         */
        public void setPid(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Turns the stored province id into its name: it fetches all provinces, keeps them in mdatas
     * for the dialog, then shows the name of each entry whose id matches.
     */
    private void setProvince() {
        String getAddressListUrl = Constants.GET_AREA;
        RequestParams areaParams = new RequestParams(getAddressListUrl);

        x.http().post(areaParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(result, ProvinceBean.class);
                mdatas = provinceBean.getData();
                List<Address> listprovince=new ArrayList<Address>();
                for(int i=0;i<mdatas.size();i++){
                    listprovince.add(new Address(mdatas.get(i).getProvice_id(),mdatas.get(i).getProvice_name()));
                }
               // Ids are compared as integers, so "7" and "07" match; the stored id and every
               // fetched id must parse as an int, or Integer.parseInt throws
               // NumberFormatException.
               int pidGet=Integer.parseInt(GprovinceId);

                for(int i=0;i<listprovince.size();i++){
                    int pidRead=Integer.parseInt(listprovince.get(i).getId());
                    // There is no break, so if several entries match, the last one's name stays on
                    // screen.
                    if(pidGet==(pidRead)){
                        mtv_province_address.setText(listprovince.get(i).getName());
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    private void setCity(String GprovinceId){
        String getCityListUrl = Constants.GET_AREA;
        RequestParams cityListParams = new RequestParams(getCityListUrl);
        cityListParams.addBodyParameter("pid", GprovinceId);
        x.http().post(cityListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(result, CityBean.class);
                 mdatasCity = cityBean.getData();
                List<Address> listCity=new ArrayList<Address>();
                for(int i=0;i<mdatasCity.size();i++){
                    listCity.add(new Address(mdatasCity.get(i).getCity_id(),mdatasCity.get(i).getCity_name()));
                }
                // Unlike the province ids, city ids are compared as exact strings.
                for(int i=0;i<listCity.size();i++){
                    if(GcityId.equals(listCity.get(i).getId())){
                        mtv_city_address.setText(listCity.get(i).getName());
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Same pattern for the county: keeps the fetched list for the district dialog and shows the
     * name whose id equals GcountyId as a string.
     */
    private void setCounty(String GprovinceId,String GcityId){
        String getCountyListUrl = Constants.GET_AREA;
        RequestParams countyListParams = new RequestParams(getCountyListUrl);
        countyListParams.addBodyParameter("pid", GprovinceId);
        countyListParams.addBodyParameter("cid", GcityId);
        x.http().post(countyListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CountyBean countyBean = gson.fromJson(result, CountyBean.class);
                 mdatasCounty = countyBean.getData();
                List<Address> listCounty=new ArrayList<Address>();
                for(int i=0;i<mdatasCounty.size();i++){
                    listCounty.add(new Address(mdatasCounty.get(i).getCounty_id(),mdatasCounty.get(i).getCounty_name()));
                }
                for(int i=0;i<listCounty.size();i++){
                    if(GcountyId.equals(listCounty.get(i).getId())){
                        mtv_county_address.setText(listCounty.get(i).getName());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
