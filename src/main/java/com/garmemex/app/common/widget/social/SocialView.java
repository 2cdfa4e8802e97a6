/*
 * Builds a row of social platform buttons for either logging in or sharing and reports which
 * platform the user taps. A caller must call init, which stores the context, resources, type,
 * location, locale flag and listener, creates the grid and recycler adapters, fills the resources
 * map with one SocialPlatform per supported platform, and then runs initAndSort. initAndSort
 * rebuilds platformList for the type and location, drops null and invisible entries, orders it
 * with InternalComparator and hands it to the adapters, while newLoginStyle sizes the view for
 * Login. Taps on either list reach the PlatformListener with the current type once checkNetwork
 * passes.
 */
package com.garmemex.app.common.widget.social;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.ui.custom.EnhanceGridView;
import com.prilanor.android.ui.custom.recycler.OnItemClickListener;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.core.sharesdk.SocialKits;
import com.garmemex.app.core.sharesdk.SocialKits.SocialLocation;
import com.garmemex.app.core.sharesdk.SocialKits.SocialType;
import com.garmemex.app.provider.AppRouterServiceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SocialView extends FrameLayout implements AdapterView.OnItemClickListener, OnItemClickListener<SocialView.SocialPlatform> {

    /**
     * Orders platforms for display; the Share order depends on the locale flag and the two
     * platform sets below, the Login order on priorityLogin alone.
     */
    private class InternalComparator implements Comparator<SocialPlatform> {
        private SocialType type;

        private InternalComparator(SocialType type) {
            this.type = type;
        }

        @Override
        public int compare(SocialPlatform o1, SocialPlatform o2) {
            // Starts at 1, so when o1 is Copy the result stays 1 and Copy is placed after o2; when
            // only o2 is Copy the else-if below sets -1.
            int result = 1;

            switch (type) {
                case Share:
                    // Copy always sorts after the other platforms
                    if (Platform.Copy != o1.platform &&
                            Platform.Copy != o2.platform) {
                        // The XOR is true when o1 is domestic and o2 is not international, or o1
                        // is not domestic and o2 is international. Example: QQ vs Wechat gives
                        // true XOR false, so the result is 10 - 6 = 4 and Wechat comes first; QQ
                        // vs Facebook gives true XOR true, so the locale branch decides.
                        if (zhCNPlatforms.contains(o1.platform) ^ internationalPlatforms.contains(o2.platform)) {
                            result = o1.priorityShare - o2.priorityShare;
                        } else {
                            // In the Chinese locale a domestic o1 is placed first (-1) and
                            // anything else after (1); outside it the order is reversed, so
                            // international platforms lead. For QQ vs Facebook this gives -1 with
                            // isZhcnLocale and 1 without.
                            if (isZhcnLocale) {
                                if (zhCNPlatforms.contains(o1.platform)) result = -1;
                                else return 1;
                            } else {
                                if (zhCNPlatforms.contains(o1.platform)) result = 1;
                                else return -1;
                            }
                        }
                    } else if (Platform.Copy != o1.platform) result = -1;
                    break;

                case Login:
                    // Lower priorityLogin sorts first: Wechat (3), Sina (4), QQ (5).
                    result = o1.priorityLogin - o2.priorityLogin;
                    break;

                default:
                    // Any other type compares everything as equal, and since Collections.sort is
                    // stable the insertion order is kept.
                    result = 0;
                    break;
            }

            return result;
        }
    }

    /**
     * Platforms treated as domestic by the Share ordering; membership here and in
     * internationalPlatforms drives the XOR test in InternalComparator.
     */
    public static final Set<Platform> zhCNPlatforms = EnumSet
            .of(Platform.Phone,
                    Platform.WechatCircle,
                    Platform.Wechat,
                    Platform.QZone,
                    Platform.QQ,
                    Platform.Sina,
                    Platform.MeiPai);

    /**
     * Platforms treated as international by the Share ordering.
     */
    public static final Set<Platform> internationalPlatforms = EnumSet
            .of(Platform.Facebook,
                    Platform.Twitter,
                    Platform.Instagram,
                    Platform.Messenger,
                    Platform.YouTube,
                    Platform.WhatsApp);

    /**
     * Used only to gate item clicks through checkNetwork.
     */
    @AutoWired
    private transient AppAPI appAPI = new AppRouterServiceProvider();
    /**
     * Read only by injectResources; when false there is no Copy entry, so resources.get returns
     * null for it and filter drops it.
     */
    private boolean showCopy = true;

    public interface PlatformListener {
        void onPlatformSelected(Platform platform, SocialType type);
    }

    private Context context;
    private Resources res;
    private PlatformListener listener;
    /**
     * One SocialPlatform per platform, rebuilt by injectResources; platforms with no entry come
     * back as null from get and are removed by filter.
     */
    private Map<Platform, SocialPlatform> resources = new HashMap<>();
    /**
     * The ordered list the views display; it is cleared, filtered and sorted in place rather than
     * replaced, and this same reference is passed to the grid adapter's constructor.
     */
    private List<SocialPlatform> platformList = new ArrayList<>();

    @Bind(R.id.gv_platform_login) EnhanceGridView gvPlatformLogin;
    @Bind(R.id.rv_platform_social) RecyclerViewWrapper rvPlatformSocial;
    @Bind(R.id.ll_new_style) LinearLayout llNewStyle;

    private GvSocialPlatformAdapter adapter;
    private RvSocialPlatformAdapter rvAdapter;

    /**
     * Selects Login or Share behaviour in init, initAndSort, the comparator and the click
     * callbacks; it must be non-null, because a switch on a null enum throws NullPointerException.
     */
    private SocialType type;

    private SocialLocation location;

    /**
     * Overwritten by init; decides which platform group Login requests, the Share ordering and the
     * Login layout.
     */
    private boolean isZhcnLocale = true;

    /**
     * When false, Wechat is left out of both the Login and Share lists.
     */
    private boolean isShowWx = true;

    public SocialView(Context context) {
        this(context, null);
        appAPI = new AppRouterServiceProvider();
    }

    public SocialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates view_social as children of this FrameLayout; the @Bind fields stay null until
        // the bind on the next line.
        LayoutInflater.from(context).inflate(R.layout.view_social, this);
        ButterKnife.bind(this, getRootView());
    }

    /**
     * Returns this instead of the topmost view of the window, so the bind in the constructor looks
     * up the three ids inside this view's own layout.
     */
    @Override
    public View getRootView() {
        return this;
    }

    /**
     * Display data for one platform: sort priorities for Login and Share, a visibility flag that
     * filter checks, and label and icon arrays.
     */
    public static final class SocialPlatform implements Serializable {

        private static final long serialVersionUID = -6085621341329484761L;

        private int priorityLogin;
        private int priorityShare;
        private Platform platform;
        /**
         * Two labels; index 0 is empty for the platforms whose login priority is -1, and index 1
         * is always set.
         */
        private String[] desc;
        /**
         * Four drawable ids; every entry built in injectResources repeats the same id four times.
         */
        private int[] icon;
        private boolean visible = true;

        /**
         * Takes visibility as given; Copy is built through this constructor with true.
         */
        public SocialPlatform(int priorityLogin, int priorityShare, boolean visible, Platform platform, String[] desc, int[] icon) {
            this.priorityLogin = priorityLogin;
            this.priorityShare = priorityShare;
            this.visible = visible;
            this.platform = platform;
            this.desc = desc;
            this.icon = icon;
        }

        /**
         * Visibility comes from SocialKits.isInstalled, evaluated once when the entry is built; a
         * false result makes filter drop the entry.
         */
        public SocialPlatform(int priorityLogin, int priorityShare, Platform platform, String[] desc, int[] icon) {
            this.priorityLogin = priorityLogin;
            this.priorityShare = priorityShare;
            this.visible = SocialKits.isInstalled(platform);
            this.platform = platform;
            this.desc = desc;
            this.icon = icon;
        }

        public String[] getDesc() {
            return desc;
        }

        public int[] getIcon() {
            return icon;
        }

        public Platform getPlatform() {
            return platform;
        }
    }

    /**
     * Removes entries through the iterator, which avoids ConcurrentModificationException, and
     * returns platformList itself, so the sort that follows reorders it in place.
     */
    private List<SocialPlatform> filter() {
        Iterator<SocialPlatform> iterator = platformList.iterator();
        SocialPlatform socialPlatform;
        while (iterator.hasNext()) {
            socialPlatform = iterator.next();
            if (socialPlatform == null || !socialPlatform.visible) iterator.remove();
        }
        return platformList;
    }

    /**
     * Needs res from init, since every label is read from it; clearing first lets repeated init
     * calls start fresh. A login priority of -1 marks share-only platforms, which initAndSort
     * never requests for Login.
     */
    private void injectResources() {
        resources.clear();
        resources.put(Platform.Wechat, new SocialPlatform(3, 6, Platform.Wechat,
                new String[] {
                        res.getString(R.string.login_we_chat),
                        res.getString(R.string.share_weichat_new)}
                , new int[] {
                        R.drawable.ic_social_wechat,
                        R.drawable.ic_social_wechat,
                        R.drawable.ic_social_wechat,
                        R.drawable.ic_social_wechat}));

        resources.put(Platform.WechatCircle, new SocialPlatform(-1, 7, Platform.WechatCircle,
                new String[] {
                        "",
                        res.getString(R.string.share_weixincircle_new)}
                , new int[] {
                        R.drawable.ic_social_wechat_circle,
                        R.drawable.ic_social_wechat_circle,
                        R.drawable.ic_social_wechat_circle,
                        R.drawable.ic_social_wechat_circle}));

        resources.put(Platform.QZone, new SocialPlatform(-1, 9, Platform.QZone,
                new String[] {
                        "",
                        res.getString(R.string.share_qzone)}
                , new int[] {
                        R.drawable.ic_social_qzone,
                        R.drawable.ic_social_qzone,
                        R.drawable.ic_social_qzone,
                        R.drawable.ic_social_qzone}));

        resources.put(Platform.QQ, new SocialPlatform(5, 10, Platform.QQ,
                new String[] {
                        res.getString(R.string.login_qq),
                        res.getString(R.string.share_qqfriends_new)}
                , new int[] {
                        R.drawable.ic_social_qq,
                        R.drawable.ic_social_qq,
                        R.drawable.ic_social_qq,
                        R.drawable.ic_social_qq}));

        resources.put(Platform.Sina, new SocialPlatform(4, 11, Platform.Sina,
                new String[] {
                        res.getString(R.string.login_sina),
                        res.getString(R.string.share_sina)}
                , new int[] {
                        R.drawable.ic_social_sina,
                        R.drawable.ic_social_sina,
                        R.drawable.ic_social_sina,
                        R.drawable.ic_social_sina}));

        // Copy is the only entry with visibility forced to true.
        if (showCopy) resources.put(Platform.Copy, new SocialPlatform(-1, 12, true, Platform.Copy,
                new String[] {
                        "",
                        res.getString(R.string.share_copyurl)}
                , new int[] {
                        R.drawable.ic_share_url_copy,
                        R.drawable.ic_share_url_copy,
                        R.drawable.ic_share_url_copy,
                        R.drawable.ic_share_url_copy}));
    }

    /**
     * Order matters: the fields must be set before the adapters are built and before
     * injectResources reads res, and injectResources must fill the map before initAndSort reads
     * it.
     */
    public void init(Context context, Resources resources, SocialType type,
                     SocialLocation location, boolean isZhcnLocale,
                     PlatformListener listener, boolean isShowWx) {
        this.context = context;
        this.isShowWx = isShowWx;
        this.res = resources;
        this.type = type;
        this.location = location;
        this.isZhcnLocale = isZhcnLocale;
        this.listener = listener;

        adapter = new GvSocialPlatformAdapter(platformList, context, type);
        rvAdapter = new RvSocialPlatformAdapter(context, type);

        // The recycler's layout params are read and set back unchanged around the visibility
        // switch.
        ViewGroup.LayoutParams llp = rvPlatformSocial.getLayoutParams();

        // Login shows the grid and hides the recycler; Share does the reverse; any other type
        // leaves both as they are.
        switch (type) {
            case Login:
                gvPlatformLogin.setVisibility(View.VISIBLE);
                rvPlatformSocial.setVisibility(View.GONE);
                break;
            case Share:
                gvPlatformLogin.setVisibility(View.GONE);
                rvPlatformSocial.setVisibility(View.VISIBLE);
                break;
        }

        rvPlatformSocial.setLayoutParams(llp);

        rvPlatformSocial.setAdapter(rvAdapter);
        gvPlatformLogin.setAdapter(adapter);
        gvPlatformLogin.setOnItemClickListener(this);
        rvAdapter.addOnItemClickListener(this);

        injectResources();
        initAndSort();
    }

    /**
     * Public, so it can rebuild the list after init, but it reuses the map from the last
     * injectResources, so a showCopy change needs init to run again.
     */
    public void initAndSort() {
        platformList.clear();
        // Share falls through into Login, where the SocialType.Share checks make it add both the
        // domestic and the international group regardless of locale.
        switch (type) {
            case Share:
                platformList.add(resources.get(Platform.QZone));
                platformList.add(resources.get(Platform.WechatCircle));

                // Messenger, WhatsApp and YouTube are requested only for the Publish and Video
                // locations.
                if (SocialLocation.Publish == location
                        || SocialLocation.Video == location) {
                    platformList.add(resources.get(Platform.Messenger));
                    platformList.add(resources.get(Platform.WhatsApp));
                    platformList.add(resources.get(Platform.YouTube));
                    // MeiPai needs all three: the Video location, the Chinese locale and the
                    // global config flag equal to 1.
                    if (SocialLocation.Video == location
                            && isZhcnLocale
                            && 1 == GlobalConfig.getConfigInfo().ui.share_to_meipai) {
                        platformList.add(resources.get(Platform.MeiPai));
                    }
                }

                platformList.add(resources.get(Platform.Copy));
                // Share also lists the login platforms below
            case Login:
                // Login in the Chinese locale requests QQ, Wechat and Sina; outside it, Facebook,
                // Twitter and, for Publish, Video or Topic, Instagram.
                if (isZhcnLocale || SocialType.Share == type) {
                    platformList.add(resources.get(Platform.QQ));
                    if (isShowWx) {
                        platformList.add(resources.get(Platform.Wechat));
                    }
                    platformList.add(resources.get(Platform.Sina));
                }

                if (!isZhcnLocale || SocialType.Share == type) {
                    platformList.add(resources.get(Platform.Facebook));
                    platformList.add(resources.get(Platform.Twitter));
                    if (SocialLocation.Publish == location
                            || SocialLocation.Video == location
                            || SocialLocation.Topic == location) {
                        platformList.add(resources.get(Platform.Instagram));
                    }
                }
                break;
        }

        // Filtering runs before the sort so the comparator never receives a null entry.
        Collections.sort(filter(), new InternalComparator(type));

        // newLoginStyle reads platformList.size(), so it must run after filtering.
        newLoginStyle();

        // One grid column per platform keeps all Login buttons in a single row.
        gvPlatformLogin.setNumColumns(platformList.size());

        adapter.notifyDataSetChanged();
        rvAdapter.addItems(platformList);
    }

    /**
     * Changes the layout only for Login; for Share it just requests a layout pass.
     */
    private void newLoginStyle() {
        // Assumes the view already has layout params; getLayoutParams returns null before any are
        // set, and the width assignment below would then throw.
        ViewGroup.LayoutParams llp = getLayoutParams();

        if (type == SocialType.Login) {
            if (isZhcnLocale) {
                gvPlatformLogin.setVisibility(View.VISIBLE);
                llNewStyle.setVisibility(View.GONE);
                // Width in dp is 50 per platform plus 35, or plus 70 when there are exactly three:
                // 2 platforms give 135 dp, 3 give 220 dp, 4 give 235 dp.
                int width = platformList.size() * 50 + 35;
                if (platformList.size() == 3) {
                    width = platformList.size() * 50 + 70;
                }
                llp.width = ScreenUtils.dpToPx(context, width);
                llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Outside the Chinese locale Login hides the grid and shows the llNewStyle layout
                // instead.
                gvPlatformLogin.setVisibility(View.GONE);
                llNewStyle.setVisibility(View.VISIBLE);
            }
        }

        requestLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks are dropped when no listener is set or checkNetwork fails. The position indexes
        // platformList, the list the grid shows.
        if (listener != null) {
            if (appAPI.checkNetwork(null)) {
                listener.onPlatformSelected(platformList.get(position).getPlatform(), type);
            }
        }
    }

    @Override
    public void onItemClick(SocialPlatform model, int position) {
        if (listener != null) {
            if (appAPI.checkNetwork(null)) {
                listener.onPlatformSelected(model.platform, type);
            }
        }
    }

    /**
     * Takes effect only at the next init, since injectResources is the only reader.
     */
    public void setIsShowCopy(boolean showCopy) {
        this.showCopy = showCopy;
    }
}
