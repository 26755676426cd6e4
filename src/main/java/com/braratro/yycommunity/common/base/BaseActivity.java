package com.braratro.yycommunity.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

/**
 * MVP screen base: shows getLayoutId(), creates the presenter and the model named by the
 * subclass's type arguments, gives the presenter this context, then calls initPresenter() (where
 * the subclass calls setVM) and initView().
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity {
    public P mPresenter;
    public M mModel;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        mPresenter = newTypeArgument(0);
        mModel = newTypeArgument(1);
        mPresenter.mContext = this;
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    @SuppressWarnings("unchecked")
    private <T> T newTypeArgument(int index) {
        try {
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[index]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
