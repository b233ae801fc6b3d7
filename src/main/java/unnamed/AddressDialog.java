/*
 * Shows a dialog with up to three linked wheels for choosing a province, city and district, and
 * returns the choice through OnAddressSelectedListener. The data comes from a city.json asset. The
 * constructor either parses that JSON into parallel name and id tables or takes the tables from
 * the shared AddressDataCache, then binds each wheel to entry 0. Name and id tables share one
 * indexing, provinceNames[p], cityNames.get(p)[c] and districtNames.get(p).get(c)[d], so wheel
 * positions map straight onto them. onChanged refills the lower wheels when a higher one moves,
 * and onClick reads all three positions to build an Address.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.base.R;
import com.android.base.address.DialogStyle;
import com.android.base.address.LoadStyle;
import com.wheelview.library.wheelview.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市Dialog
 */
public class AddressDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener2 {
    //选择的模式，决定每一级是否带"全部"选项
    private DialogStyle dialogStyle;
    //加载模式，决定显示几级wheel
    private LoadStyle loadStyle;

    private View contentView;         //布局
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;
    private final TextView okButton;
    private final TextView cancelButton;

    // 省的名称数据
    private String[] provinceNames;

    // 省的id数据
    private String[] provinceIds;

    // 省市联动 市区名称数据
    private HashMap<Integer, String[]> cityNames = new HashMap<>();

    // 省市联动 市区id数据
    private HashMap<Integer, String[]> cityIds = new HashMap<>();

    // 省市区联动 区县名称数据
    private HashMap<Integer, HashMap<Integer, String[]>> districtNames
            = new HashMap<>();

    // 省市区联动 区县id数据
    private HashMap<Integer, HashMap<Integer, String[]>> districtIds
            = new HashMap<>();

    // 所有城市json数据
    private String cityJson = "";

    /**
     * Obtained from the application context in the constructor. Once isCached reports true, later
     * dialogs take their tables from it instead of reading the asset again.
     */
    private AddressDataCache dataCache = null;
    private final Context context;
    private final OnAddressSelectedListener listener;

    /**
     * 城市选择dialog的构造函数
     *
     * @param context         上下文
     * @param dialogStyle     选择模式
     * @param loadStyle       加载模式
     * @param addressListener 监听器
     */
    public AddressDialog(Context context, DialogStyle dialogStyle, LoadStyle loadStyle, OnAddressSelectedListener addressListener) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.dialogStyle = dialogStyle;
        this.loadStyle = loadStyle;
        this.listener = addressListener;

        contentView = View.inflate(context, R.layout.common_select_area, null);
        // The content height is fixed at a third of the screen height, for example 600 px on an
        // 1800 px screen, while the window height below wraps that content.
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(context) / 3));
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.Dialog_animstyle);
        // The attributes are edited in place and then applied through onWindowAttributesChanged.
        // The y offset equal to the display height asks for the dialog to sit low on the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        lp.x = 0; // 新位置X坐标
        lp.y = m.getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);

        provinceWheel = (WheelView) contentView.findViewById(R.id.id_area);

        cityWheel = (WheelView) contentView.findViewById(R.id.id_area_child);

        districtWheel = (WheelView) contentView.findViewById(R.id.id_area_child2);

        okButton = (TextView) contentView.findViewById(R.id.tv_ok);

        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);

        // LoadStyle value 2 keeps only the province wheel, value 3 keeps province and city, and
        // any other value leaves all three visible. Hidden wheels still receive adapters below,
        // and onClick still reads their current positions.
        if (this.loadStyle.getValue() == 2) { //只显示省一级，市和县的列表需要隐藏
            cityWheel.setVisibility(View.GONE);
            districtWheel.setVisibility(View.GONE);
        } else if (this.loadStyle.getValue() == 3) { //显示省市两级，只需要去掉"区"的wheel
            districtWheel.setVisibility(View.GONE);
        }
        dataCache = AddressDataCache.getInstance(this.context.getApplicationContext());
        // The cached flag is set only after parsing has run. The first dialog therefore reads and
        // parses city.json, and later dialogs copy the cached tables.
        if (!dataCache.isCached()) {
            //读取assets下的文件，并解析数据
            cityJson = readAssetJson(context);
            // DialogStyle value 1 parses plain lists. Any other value puts a "全部" entry with id
            // "0" at the front of every level.
            if (this.dialogStyle.getValue() == 1) { //不带"全部"选项
                parseCityData(cityJson);
            } else {
                parseCityDataWithAll(cityJson);
            }
            dataCache.setCached(true);
        } else {
            //直接从缓存中读取数据
            provinceNames = dataCache.getProvinceNames();
            provinceIds = dataCache.getProvinceIds();
            cityNames = dataCache.getCityNames();
            cityIds = dataCache.getCityIds();
            districtNames = dataCache.getDistrictNames();
            districtIds = dataCache.getDistrictIds();
        }
        // Only the province and city wheels notify onChanged, because no wheel depends on the
        // district wheel.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        provinceWheel.setVisibleItems(5);
        WheelArrayAdapter<String> adapter = new WheelArrayAdapter<>(this.context, provinceNames);
        provinceWheel.setViewAdapter(adapter);
        // The first city and district lists are those of province 0 and its city 0, which match
        // the wheels' starting positions. With the "全部" tables, both lists are the one-entry
        // {"全部"} array.
        WheelArrayAdapter<String> provinceAdapter = new WheelArrayAdapter<>(this.context, cityNames.get(0));
        cityWheel.setViewAdapter(provinceAdapter);
        WheelArrayAdapter<String> districtAdapter = new WheelArrayAdapter<>(this.context, districtNames.get(0).get(0));
        districtWheel.setViewAdapter(districtAdapter);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // OK indexes the same three wheel positions into both the name tables and the id tables,
        // so each name is paired with the id at the same position.
        if (vid == R.id.tv_ok) {
            String provinceValue = provinceNames[provinceWheel.getCurrentItem()];
            String provinceId = provinceIds[provinceWheel.getCurrentItem()];

            String cityValue = cityNames.get(provinceWheel.getCurrentItem())[cityWheel.getCurrentItem()];
            String cityId = cityIds.get(provinceWheel.getCurrentItem())[cityWheel.getCurrentItem()];
            String countryValue = "";
            String countryId = "";
            // A city whose JSON sub array was empty has a zero-length district array. In that case
            // the district name and id stay empty strings rather than being read from that array.
            if (districtNames.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem()).length > 0) { //有区县的数据
                countryValue = districtNames.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem())[districtWheel.getCurrentItem()];
                countryId = districtIds.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem())[districtWheel.getCurrentItem()];

            }

            Address address = new Address(provinceValue, provinceId, cityValue, cityId, countryValue, countryId);
            // The listener is told before the dialog is dismissed. On cancel it gets onCancel, and
            // the dialog is cancelled rather than dismissed.
            listener.onAddressSelected(address);
            this.dismiss();
        } else if (vid == R.id.tv_cancel) {
            listener.onCancel();
            this.cancel();
        }

    }

    /**
     * The 3 wheels above can couple react
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // On a province change, the city wheel gets that province's list and is reset to 0 before
        // the district list is looked up. The reset matters because the lookup reads
        // cityWheel.getCurrentItem(), and the old position could lie past the end of the new
        // province's city list.
        if (wheel == this.provinceWheel) {   //点击的是最左一栏省wheel
            WheelArrayAdapter<String> adapter = new WheelArrayAdapter<>(context, cityNames.get(provinceWheel.getCurrentItem()));
            cityWheel.setViewAdapter(adapter);
            cityWheel.setCurrentItem(0);
            adapter = new WheelArrayAdapter<>(context, this.districtNames.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem()));
            districtWheel.setViewAdapter(adapter);
            districtWheel.setCurrentItem(0);
        }
        // On a city change, only the district wheel is rebuilt for the current province and city,
        // starting again at its first entry.
        if (wheel == cityWheel) {
            WheelArrayAdapter<String> adapter = new WheelArrayAdapter<>(context, this.districtNames.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem()));
            districtWheel.setViewAdapter(adapter);
            districtWheel.setCurrentItem(0);
        }
    }

    /**
     * Read Json file from assets
     *
     * @return Json
     */
    public String readAssetJson(Context context) {
        // Loads assets/city.json through the class loader of the context's class and joins all
        // lines with no separator. It then strips any carriage returns and tabs left inside lines.
        // On any exception it prints the stack trace and returns null.
        InputStream inputStream = null;
        try {
            inputStream = context.getClass().getClassLoader().getResourceAsStream("assets/" + "city" + ".json");
            BufferedReader bufr = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = bufr.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString().replaceAll("\r", "").replaceAll("\t", "");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, whether reading succeeded or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * parse city json data
     */
    private void parseCityData(String result) {
        // Null or empty input leaves every table as it was, so provinceNames stays null.
        if (result == null || result.length() == 0) { //如果没有输入城市的数据

        } else {
            try {
                JSONArray data = new JSONArray(result);
                provinceNames = new String[data.length()];
                provinceIds = new String[data.length()];
                dataCache.setProvinceNames(provinceNames);
                dataCache.setProvinceIds(provinceIds);
                // The expected shape is an array of provinces, each with name, id and a sub array
                // of cities. Each city has its own sub array of districts with name and id.
                // optString gives "" for a missing name or id.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject p = data.optJSONObject(i);
                    String provinceName = p.optString("name");
                    String provinceId = p.optString("id");
                    provinceNames[i] = provinceName;
                    provinceIds[i] = provinceId;

                    // Every province needs a sub array, because its length is read straight away.
                    // The same holds for each city's sub array below.
                    JSONArray cityArray = p.optJSONArray("sub");
                    String[] cityNameString = new String[cityArray.length()];
                    String[] cityIdString = new String[cityArray.length()];
                    HashMap<Integer, String[]> cityInDistrictName = new HashMap<>();
                    HashMap<Integer, String[]> cityInDistrictId = new HashMap<>();
                    for (int j = 0; j < cityArray.length(); j++) {
                        JSONObject cityObject = cityArray.optJSONObject(j);
                        String cityName = cityObject.optString("name");
                        String cityId = cityObject.optString("id");

                        cityNameString[j] = cityName;
                        cityIdString[j] = cityId;

                        JSONArray districtArray = cityObject.optJSONArray("sub");
                        String[] districtNameString = new String[districtArray.length()];
                        String[] districtIdString = new String[districtArray.length()];
                        for (int k = 0; k < districtArray.length(); k++) {
                            JSONObject districtObject = districtArray.optJSONObject(k);
                            String districtName = districtObject.optString("name");
                            String districtId = districtObject.optString("id");
                            districtNameString[k] = districtName;
                            districtIdString[k] = districtId;
                        }
                        // Each district array is keyed by city index j, and that map is then keyed
                        // by province index i, so a district is found at
                        // districtNames.get(i).get(j)[k].
                        cityInDistrictName.put(j, districtNameString);
                        cityInDistrictId.put(j, districtIdString);
                    }
                    districtNames.put(i, cityInDistrictName);
                    districtIds.put(i, cityInDistrictId);

                    cityNames.put(i, cityNameString);
                    cityIds.put(i, cityIdString);

                    // The cache setters run on every province pass and are handed the same map
                    // objects each time.
                    dataCache.setDistrictNames(districtNames);
                    dataCache.setDistrictIds(districtIds);
                    dataCache.setCityNames(cityNames);
                    dataCache.setCityIds(cityIds);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * parse city json data, each level starts with a "全部" entry
     */
    private void parseCityDataWithAll(String result) {
        // Builds tables one entry longer than the JSON at every level. Index 0 stands for "全部"
        // with id "0", and the JSON entries shift up by one, so province i reads data[i-1] and
        // city j reads sub[j-1].
        if (result.length() == 0) {
        } else {
            try {
                JSONArray data = new JSONArray(result);
                provinceNames = new String[data.length() + 1];
                provinceIds = new String[data.length() + 1];
                HashMap<Integer, String[]> cityInDistrictNameWithAll;
                HashMap<Integer, String[]> cityInDistrictIdWithAll;
                for (int i = 0; i < data.length() + 1; i++) {
                    // The synthetic province 0 gets a single "全部" city, and that city's district
                    // list is also just "全部". Choosing it therefore yields "全部" with id "0" at all
                    // three levels.
                    if (i == 0) {
                        provinceNames[i] = "全部";
                        provinceIds[i] = "0";
                        String[] cityNameStringWithAll = {"全部"};
                        String[] cityIdStringWithAll = {"0"};
                        cityNames.put(i, cityNameStringWithAll);
                        cityIds.put(i, cityIdStringWithAll);
                        dataCache.setProvinceNames(provinceNames);
                        dataCache.setProvinceIds(provinceIds);
                        cityInDistrictNameWithAll = new HashMap<>();
                        cityInDistrictNameWithAll.put(i, cityNameStringWithAll);
                        cityInDistrictIdWithAll = new HashMap<>();
                        cityInDistrictIdWithAll.put(i, cityIdStringWithAll);
                        districtNames.put(i, cityInDistrictNameWithAll);
                        districtIds.put(i, cityInDistrictIdWithAll);

                    } else {
                        JSONObject p = data.optJSONObject(i - 1);
                        String provinceName = p.optString("name");
                        String provinceId = p.optString("id");

                        provinceNames[i] = provinceName;
                        provinceIds[i] = provinceId;
                        JSONArray cityArray = p.optJSONArray("sub");
                        // For example, a province with 3 cities gets city arrays of length 4, with
                        // "全部" at 0 and the cities at positions 1 to 3.
                        String[] cityNameString = new String[cityArray.length() + 1];
                        String[] cityIdString = new String[cityArray.length() + 1];

                        HashMap<Integer, String[]> cityInDistrictName = new HashMap<>();
                        HashMap<Integer, String[]> cityInDistrictId = new HashMap<>();
                        for (int j = 0; j < cityArray.length() + 1; j++) {
                            // City 0 of each real province maps to a district list holding only
                            // "全部", so choosing that city also fills the district as "全部" with id
                            // "0".
                            if (j == 0) {
                                String[] districtNameStringWithAllInCity = {"全部"};
                                cityInDistrictName.put(0, districtNameStringWithAllInCity);
                                String[] districtIdStringWithAll = {"0"};
                                cityInDistrictId.put(0, districtIdStringWithAll);
                                cityNameString[j] = "全部";
                                cityIdString[j] = "0";
                                districtNames.put(0, cityInDistrictName);
                                districtIds.put(0, cityInDistrictId);
                            } else {
                                JSONObject cityObject = cityArray.optJSONObject(j - 1);
                                String cityName = cityObject.optString("name");
                                String cityId = cityObject.optString("id");

                                JSONArray districtArray = cityObject.optJSONArray("sub");
                                String[] districtNameString = new String[districtArray.length() + 1];
                                String[] districtIdString = new String[districtArray.length() + 1];
                                cityNameString[j] = cityName;
                                cityIdString[j] = cityId;

                                // The district level uses the same shift: k = 0 is "全部", and each
                                // k of 1 or more reads sub[k-1].
                                for (int k = 0; k < districtArray.length() + 1; k++) {
                                    if (k == 0) {
                                        districtNameString[k] = "全部";
                                        districtIdString[k] = "0";
                                    } else {
                                        JSONObject districtObject = districtArray.optJSONObject(k - 1);
                                        String districtName = districtObject.optString("name");
                                        String districtId = districtObject.optString("id");
                                        districtNameString[k] = districtName;
                                        districtIdString[k] = districtId;
                                    }
                                }
                                cityInDistrictName.put(j, districtNameString);
                                cityInDistrictId.put(j, districtIdString);
                            }
                        }

                        districtNames.put(i, cityInDistrictName);
                        districtIds.put(i, cityInDistrictId);

                        cityNames.put(i, cityNameString);
                        cityIds.put(i, cityIdString);

                        dataCache.setDistrictNames(districtNames);
                        dataCache.setDistrictIds(districtIds);
                        dataCache.setCityNames(cityNames);
                        dataCache.setCityIds(cityIds);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
