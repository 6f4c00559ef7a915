package app.quadelix.tj.manager.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {


    private androidx.appcompat.app.ad getDelegate() {
        if (delegate == null) {
            delegate = androidx.appcompat.app.ad.a(this, null);
        }
        return delegate;
    }
    private androidx.appcompat.app.ad delegate;



    public androidx.appcompat.app.a getSupportActionBar() {
        return getDelegate().a();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().b();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().f();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getDelegate().a(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate().i();
        getDelegate().a(savedInstanceState);

        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        getDelegate().g();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getDelegate().b(savedInstanceState);
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();

        getDelegate().e();
    }
    @Override
    protected void onStop() {
        super.onStop();

        getDelegate().d();
    }
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);

        getDelegate().a(title);
    }
    @Override
    public void setContentView(int layoutResId) {
        getDelegate().b(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

}
