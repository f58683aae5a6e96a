package com.teldarel.iconchanger.thems.go.func;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apps.IconPathAdapter;

import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public final class ChoosePackActivity extends PackBaseActivity {
    public final Lazy indicatorLazy = LazyKt.lazy(new IndicatorFactory());
    public final Lazy pagerLazy = LazyKt.lazy(new PagerFactory());
    public final Lazy themeNamesLazy = LazyKt.lazy(ThemeNamesFactory.INSTANCE);
    public final Lazy pageViewsLazy = LazyKt.lazy(PageViewsFactory.INSTANCE);
    public final Lazy pagerAdapterLazy = LazyKt.lazy(new PagerAdapterFactory());

    public static final ViewPager pagerOf(ChoosePackActivity activity) {
        return activity.getPager();
    }

    public static final List pageViewsOf(ChoosePackActivity activity) {
        return activity.getPageViews();
    }

    public static final List themeNamesOf(ChoosePackActivity activity) {
        return activity.getThemeNames();
    }

    public static final void loadIconsOf(ChoosePackActivity activity, View pageView, String categoryPath) {
        activity.loadIcons(pageView, categoryPath);
    }

    public final PackPagerAdapter getPagerAdapter() {
        return (PackPagerAdapter) this.pagerAdapterLazy.getValue();
    }

    public final ViewPager getPager() {
        return (ViewPager) this.pagerLazy.getValue();
    }

    public final MagicIndicator getIndicator() {
        return (MagicIndicator) this.indicatorLazy.getValue();
    }

    public final List<View> getPageViews() {
        return (List) this.pageViewsLazy.getValue();
    }

    public final List<String> getThemeNames() {
        return (List) this.themeNamesLazy.getValue();
    }

    public final void setupIndicator() {
        MagicIndicator magicIndicator = getIndicator();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setNormalColor(Color.BLACK);
                title.setSelectedColor(Color.parseColor("#FFBB86FC"));
                title.setText((CharSequence) ChoosePackActivity.themeNamesOf(ChoosePackActivity.this).get(index));
                ChoosePackActivity activity = ChoosePackActivity.this;
                title.setOnClickListener(view -> selectItem(activity, index, view));
                return title;
            }

            public final void selectItem(ChoosePackActivity activity, int position, View view) {
                ChoosePackActivity.pagerOf(activity).setCurrentItem(position);
            }

            @Override
            public int getCount() {
                return ChoosePackActivity.themeNamesOf(ChoosePackActivity.this) == null ? 0 : ChoosePackActivity.themeNamesOf(ChoosePackActivity.this).size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, getPager());
    }

    public final View createPageView() {
        return View.inflate(this, R.layout.view_choose_pack, null);
    }

    public final void loadIcons(View pageView, String categoryPath) {
        RecyclerView recyclerView = pageView.findViewById(R.id.recy);
        IconPathAdapter adapter = new IconPathAdapter(this);
        recyclerView.setAdapter(adapter);
        List items = new ArrayList();
        try {
            String[] list = getAssets().list("icon/" + categoryPath);
            if (list != null) {
                for (String str : list) {
                    items.add("icon/" + categoryPath + '/' + str);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        adapter.setData(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pack);

        getThemeNames().add("Baby");
        getThemeNames().add("Basic");
        getThemeNames().add("Family");
        getThemeNames().add("life");
        getThemeNames().add("Yachts");
        for (String name : getThemeNames()) {
            getPageViews().add(createPageView());
        }
        getPager().setAdapter(getPagerAdapter());
        setupIndicator();
    }

    final class IndicatorFactory extends Lambda<MagicIndicator> implements Function0<MagicIndicator> {
        IndicatorFactory() {
            super(0);
        }

        @Override
        public final MagicIndicator invoke() {
            return (MagicIndicator) ChoosePackActivity.this.findViewById(R.id.tab);
        }
    }

    final class PagerFactory extends Lambda<ViewPager> implements Function0<ViewPager> {
        PagerFactory() {
            super(0);
        }

        @Override
        public final ViewPager invoke() {
            return (ViewPager) ChoosePackActivity.this.findViewById(R.id.vp);
        }
    }

    public final class PackPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) ChoosePackActivity.pageViewsOf(ChoosePackActivity.this).get(position);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return ChoosePackActivity.themeNamesOf(ChoosePackActivity.this).size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = (View) ChoosePackActivity.pageViewsOf(ChoosePackActivity.this).get(position);
            ChoosePackActivity choose = ChoosePackActivity.this;
            ChoosePackActivity.loadIconsOf(choose, view, (String) ChoosePackActivity.themeNamesOf(choose).get(position));
            container.addView(view);
            return ChoosePackActivity.pageViewsOf(ChoosePackActivity.this).get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    final class PagerAdapterFactory extends Lambda<PackPagerAdapter> implements Function0<PackPagerAdapter> {
        PagerAdapterFactory() {
            super(0);
        }

        @Override
        public final PackPagerAdapter invoke() {
            return new PackPagerAdapter();
        }
    }
}
