/*
 * Loads every saved address from the database into a single-choice list and keeps the chosen row's
 * position under ShoppingAdressIndex in the "setting" preferences. onResume rebuilds both the
 * adresses list and the adapter, so additions or edits made in AddUpdateAdressActivity show up on
 * return. The click and long-press handlers index into that same list, so positions match its
 * order. The choice is stored as a position in that order, not as the row's createtime.
 */
package cn.bridera.album.printing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.Hm.Tfplx;
import cn.bridera.album.R;
import cn.bridera.album.database.PrintingAlbumDatabase;
import cn.bridera.album.printing.utils.PrintingAdress;

import java.util.List;

/**
 * 收货地址: the saved addresses, the chosen one (setting ShoppingAdressIndex) checked. A tap chooses one and
 * returns; a long press edits it, 新增 adds one (AddUpdateAdressActivity).
 */
public class ShoppingAdressActivity extends Activity {
	private SharedPreferences setting;
	private List<PrintingAdress> adresses;
	private ArrayAdapter<String> adapter;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_adress);
		// The same preferences file holds ShoppingAdressIndex for whichever screen reads the
		// choice back; MODE_PRIVATE keeps it to this app.
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
		list = (ListView) findViewById(R.id.adress_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit() writes synchronously, so the new index is on disk before this activity
				// finishes and the caller resumes.
				setting.edit().putInt("ShoppingAdressIndex", position).commit();
				// The empty Intent only signals that a choice was made; the choice itself travels
				// through the preferences.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// adresses is filled in onResume, which runs before any row can be pressed, so
				// position matches the adapter's rows.
				PrintingAdress adress = adresses.get(position);
				// addupdate 1 opens the editor in update mode with every field prefilled;
				// createtime tells it which row to change.
				startActivity(new Intent(ShoppingAdressActivity.this, AddUpdateAdressActivity.class)
						.putExtra("addupdate", 1).putExtra("createtime", adress.getCreatetime())
						.putExtra("consignee", adress.getConsignee()).putExtra("ship_mobile", adress.getShip_mobile())
						.putExtra("province", adress.getProvince()).putExtra("city", adress.getCity())
						.putExtra("district", adress.getDistrict()).putExtra("ship_addr", adress.getShip_addr()));
				// Returning true consumes the press, so the item click does not also fire and
				// choose the address.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so that edits made in the editor appear.
		adresses = new PrintingAlbumDatabase(this).findAllPrintingAdress();
		adapter.clear();
		for (PrintingAdress adress : adresses) {
			// Each row shows the name and phone on one line, then province, city, district and
			// street joined without separators.
			adapter.add(adress.getConsignee() + "  " + adress.getShip_mobile() + "\n" + adress.getProvince()
					+ adress.getCity() + adress.getDistrict() + adress.getShip_addr());
		}
		// With nothing chosen yet, the first row is checked.
		list.setItemChecked(setting.getInt("ShoppingAdressIndex", 0), true);
	}

	/**
	 * Dispatches by view id to the back and add buttons; any other id does nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.adress_add:
			// addupdate 0 opens the editor empty to add a new address.
			startActivity(new Intent(this, AddUpdateAdressActivity.class).putExtra("addupdate", 0));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed to Tfplx.onBackPressed and does not call the default.
		Tfplx.onBackPressed(this);
	}
}
