/*
 * Backs the profile screen: loadUserInfo fills the fields from the locally stored user and parses
 * assets/area.json into three index-aligned lists for the picker, preselecting the user's
 * district. uploadAvatar replaces photo, which saveProfile later sends with the nickname and area,
 * resending the other profile fields as stored. bindAccount sends WeChat credentials and shows the
 * bound name. An upload must finish before saving for the new avatar to be kept.
 */
package cn.gallelia.android.account.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.gallelia.android.account.view.ProfileActivity;
import cn.gallelia.android.databinding.BwAcProfileBinding;
import cn.gallelia.android.model.bean.Area;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.UserInfo;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.dortatro.httpcommon.RxHelper;

/**
 * Profile editing: shows the local user, the area picker's data (assets/area.json, the user's area is a district
 * code), avatar upload (upload/image), save (user/update_profile) and WeChat binding (user/binder_wechat).
 */
public class ProfilePresenter {
    private final ProfileActivity view;
    private final BwAcProfileBinding binding;
    /**
     * Picker data: cities.get(p) holds the cities of provinces.get(p), and districts.get(p).get(c)
     * the districts of that city. All three are null if area.json cannot be read or parsed.
     */
    private ArrayList<Area> provinces;
    private ArrayList<ArrayList<Area>> cities;
    private ArrayList<ArrayList<ArrayList<Area>>> districts;
    /**
     * Picker position of the user's district; each stays 0 until a match is found, so the picker
     * starts at its first entries.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;
    /** The uploaded avatar's url, saved with the profile. */
    private String photo;

    public ProfilePresenter(ProfileActivity view, BwAcProfileBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    public void loadUserInfo() {
        // Areas load first so the search below can run, and the picker has its data even when
        // there is no local user.
        loadAreas();
        UserBean user = AppUserInfo.getInstance().getUserFromLocal();
        if (user == null) {
            return;
        }
        photo = user.getPhoto();
        binding.nicknameEdit.setText(user.getName());
        binding.wxText.setText(user.isBinderWeChat() ? user.getWeChatName() : "去绑定");
        if (!TextUtils.isEmpty(photo)) {
            ImageLoader.loadImage(view, binding.avatarImage, photo, binding.avatarImage.getLayoutParams().width);
        }
        String area = user.getArea();
        // The raw stored area stays on screen when no district matches; the tag, which saveProfile
        // reads, is set only on a match.
        binding.areaText.setText(area);
        // a known district code is shown as "province-city-district" and preselected in the picker
        for (int p = 0; provinces != null && p < provinces.size(); p++) {
            for (int c = 0; c < cities.get(p).size(); c++) {
                for (int d = 0; d < districts.get(p).get(c).size(); d++) {
                    if (districts.get(p).get(c).get(d).getC().equals(area)) {
                        provinceIndex = p;
                        cityIndex = c;
                        districtIndex = d;
                        binding.areaText.setText(provinces.get(p).getN() + "-" + cities.get(p).get(c).getN() + "-"
                                + districts.get(p).get(c).get(d).getN());
                        binding.areaText.setTag(area);
                    }
                }
            }
        }
    }

    private void loadAreas() {
        try {
            List<Area> tree = JSON.parseArray(StringUtils.isToString(view.getAssets().open("area.json")), Area.class);
            provinces = new ArrayList<>(tree);
            cities = new ArrayList<>();
            districts = new ArrayList<>();
            for (Area province : tree) {
                // A missing child list becomes an empty one so the three lists keep the same
                // shape: a province with no cities still gets a slot in both cities and districts.
                ArrayList<Area> provinceCities = province.getS() == null ? new ArrayList<>() : province.getS();
                ArrayList<ArrayList<Area>> provinceDistricts = new ArrayList<>();
                for (Area city : provinceCities) {
                    provinceDistricts.add(city.getS() == null ? new ArrayList<>() : city.getS());
                }
                cities.add(provinceCities);
                districts.add(provinceDistricts);
            }
        } catch (Exception e) {
            // Any failure, from opening the asset to parsing, leaves all three null; getter
            // callers must allow for that.
            provinces = null;
            cities = null;
            districts = null;
        }
    }

    public ArrayList<Area> getProvinces() {
        return provinces;
    }

    public ArrayList<ArrayList<Area>> getCities() {
        return cities;
    }

    public ArrayList<ArrayList<ArrayList<Area>>> getDistricts() {
        return districts;
    }

    public int getProvinceIndex() {
        return provinceIndex;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public int getDistrictIndex() {
        return districtIndex;
    }

    @SuppressWarnings("unchecked")
    public void uploadAvatar(String path) {
        // A null or empty path sends nothing and keeps the current photo.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        UserModel.getInstance().uploadCompressedImage(path, 1048576)
                .compose(RxHelper.io_main(view))
                .subscribe(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<Map<String, String>>>(view) {
                    @Override
                    public void onNext(BaseResultEntity<Map<String, String>> result) {
                        // Only the url is kept here; nothing is saved to the profile until
                        // saveProfile runs.
                        photo = result.getData().get("url");
                        ImageLoader.loadImage(view, binding.avatarImage, photo, binding.avatarImage.getLayoutParams().width);
                    }
                }));
    }

    public void saveProfile() {
        UserBean user = AppUserInfo.getInstance().getUserFromLocal();
        if (user == null) {
            return;
        }
        // A tag on areaText wins over the stored area; without one, the stored area is sent
        // unchanged.
        String area = binding.areaText.getTag() == null ? user.getArea() : (String) binding.areaText.getTag();
        // photo is the stored one unless an upload replaced it; birthday, gender and signature are
        // resent from the local user.
        UserModel.getInstance().updateProfile(photo, binding.nicknameEdit.getText().toString().trim(),
                user.getBirthday(), user.getGender(), area, user.getSignature())
                .compose(RxHelper.io_main())
                .subscribe(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<UserInfo>>(view) {
                    @Override
                    public void onNext(BaseResultEntity<UserInfo> result) {
                        // The server's user replaces the local one before the screen closes.
                        UserModel.getInstance().insertUser(result.getData().getUser());
                        ToastUtil.showShortToast(view, "保存成功");
                        view.finish();
                    }
                }));
    }

    public void bindAccount(int type, String openid, String accessToken) {
        // type and the credentials are passed through; on success the returned name is stored and
        // shown, and on failure only a toast appears.
        UserModel.getInstance().loginWithWechat(type, openid, accessToken, new UserModel.UserCallback<String>() {
            @Override
            public void onSuccess(String weChatName) {
                AppUserInfo.getInstance().saveWeChatBindResult(weChatName);
                binding.wxText.setText(weChatName);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShortToast(view, "微信绑定失败");
            }
        });
    }
}
