/*
 * Shows a grid of material categories for a type and an optional company id, fetched from
 * "query_material_list", and opens MaterialListActivity for a tapped category. newInstance stores
 * the arguments, onCreate reads them back, ButterKnife binds the views in onCreateView, and
 * onViewCreated builds the SimpleAdapter over list. The fetch waits until the first onResume and
 * setlazyLoad find the fragment visible with an empty list. The reply appends one map per
 * category, holding the bean and its label, and the item click reads the bean back from that map.
 */
package com.braratro.yunyacommunity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.MaterialListActivity;
import com.braratro.yunyacommunity.bean.MaterialCategory;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MaterialFragment extends BaseFragment {

	@BindView(R.id.tv_category)
	TextView tvCategory;
	@BindView(R.id.gv_material)
	GridView gvMaterial;

	private SimpleAdapter adapter;
	/**
	 * Each map holds "bean", the MaterialCategory, and "txt", its label; the grid cells show only
	 * "txt".
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<>();

	private int type;
	private String compId;

	public static MaterialFragment newInstance(int type) {
		// Passing null leaves compid out of the request made in getData.
		return newInstance(type, null);
	}

	public static MaterialFragment newInstance(int type, String compId) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("compid", compId);
		MaterialFragment fragment = new MaterialFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance; otherwise getArguments() returns null.
		type = getArguments().getInt("type");
		compId = getArguments().getString("compid");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_material, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init() {
		// The "txt" value of each map is bound to tv_material_kind in every material_fragment_item
		// cell.
		adapter = new SimpleAdapter(getContext(), list, R.layout.material_fragment_item, new String[]{"txt"}, new int[]{R.id.tv_material_kind});
		gvMaterial.setAdapter(adapter);
	}

	/**
	 * Set on the first onResume so the lazy load is only triggered from there once.
	 */
	private boolean isPrepared = false;

	@Override
	public void onResume() {
		super.onResume();
		if (!isPrepared) {
			isPrepared = true;
			setlazyLoad();
		}
	}

	@Override
	protected void setlazyLoad() {
		super.setlazyLoad();
		// The empty-list check keeps later visits from refetching; the reply handler notifies the
		// adapter again after appending items.
		if (isPrepared && isVisible && list.isEmpty()) {
			getData();
			adapter.notifyDataSetChanged();
		}
	}

	private void getData() {
		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("gtype", type);
		// compid is sent only when one was given to newInstance.
		if (compId != null)
			parameters.put("compid", compId);
		HashMap<String, Object> requestParams = HashMapUtil.getPostMap(parameters, getActivity(), 1);
		NetWorkUtils.getInstance().PostRequest("query_material_list", requestParams, new HandlerEvent<MaterialCategory[]>() {
			@Override
			public void handleMessage(HttpResult<MaterialCategory[]> result) {
				super.handleMessage(result);
				// Categories are appended, not replacing earlier ones; on failure the server's
				// message is shown instead.
				if (result.success == 0 && result.datas != null) {
					for (int i = 0; i < result.datas.length; i ++) {
						HashMap<String, Object> map = new HashMap<>();
						map.put("bean", result.datas[i]);
						// A category with gcname "Tools" and gtotals 12 is labelled "Tools (12)".
						map.put("txt", result.datas[i].getGcname()+" ("+result.datas[i].getGtotals()+")");
						list.add(map);
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
				}
			}
		}, MaterialCategory[].class);
	}

	@OnItemClick(R.id.gv_material)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position indexes list directly, since each grid cell comes from one map.
		MaterialCategory materialCategory = ((MaterialCategory)list.get(position).get("bean"));
		if (materialCategory != null) {
			// Forwards the fragment's type and compId along with the category's name and code.
			MaterialListActivity.launch(getContext(), type, materialCategory.getGcname(), materialCategory.getGccode(), compId);
		}
	}
}
