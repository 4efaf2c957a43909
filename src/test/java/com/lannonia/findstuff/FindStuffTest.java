/*
 * Robolectric tests that drive the screens end to end against a real SQLite database. Each test
 * resets the shared database helper in openDatabase, seeds rows through addContainer or raw SQL,
 * builds activities, clicks views and menu items, then checks stored rows, toasts and started
 * intents. A camera activity is registered so capture intents resolve. Helpers chain the usual
 * flows: the intent one activity started is read from the application and used to build the next
 * activity.
 */
package com.lannonia.findstuff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.view.*;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FindStuffTest {
	dbUtilities db;

	@Before
	public void openDatabase() {
		// Clearing both statics makes this test build a helper for its own application instead of
		// reusing the previous test's.
		ContainerOperations.dbutilities = null;
		dbUtilities.dbHelper = null;
		db = new dbUtilities(RuntimeEnvironment.getApplication());
		db.open();
		// Registers an activity for ACTION_IMAGE_CAPTURE, so capture flows start a capture instead
		// of finishing at once.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Capture";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	void box(String name) {
		// "-65536" is red as a decimal ARGB string, the form AddContainer stores.
		db.addContainer(name, "-65536", "Garage", null, null);
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() drives the activity through create, start, resume and visible, so views and
		// adapters exist when the test reads them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	ContainersListView containers() {
		return start(ContainersListView.class, null);
	}

	Intent started() {
		// Pops the next activity the application saw started; null when none is left, so each call
		// consumes one intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	String rowText(AbsListView list, int position, int id) {
		// Builds a fresh row view from the adapter instead of reading the list's children, so no
		// layout pass is needed.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	void save(AddContainer form, String name) {
		((EditText) form.findViewById(R.id.add_container_name)).setText(name);
		form.findViewById(R.id.add_container_save).performClick();
	}

	PopupMenu clickAdd(ContainersListView activity) {
		shadowOf(activity).clickMenuItem(R.id.add_container_new);
		// Runs the work the menu click posted before the latest popup is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the click showed no popup menu.
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	void pick(PopupMenu popup, int id) {
		// Calls the popup's listener with the chosen item, as a tap on it would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
	}

	/**
	 * Returns the intent the activity started for a result, so the test can answer it.
	 */
	Intent capture(Activity activity) {
		started();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	ScannerActivity scan(Bitmap picture) {
		ScannerActivity scanner = start(ScannerActivity.class, null);
		// Answers the capture with RESULT_OK and the picture in the "data" extra, the shape a
		// camera's thumbnail reply takes.
		shadowOf(scanner).receiveResult(capture(scanner), Activity.RESULT_OK, new Intent().putExtra("data", picture));
		return scanner;
	}

	Bitmap qrCode(String text) throws Exception {
		// Encodes the text as a 120 by 120 QR matrix and paints set cells black and the rest
		// white, giving a picture ZXing can read back.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 120; x++)
			for (int y = 0; y < 120; y++)
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
		return bitmap;
	}

	// Also the start command (see README): saves the launcher's screen to target/screen.png
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		box("Box");
		db.db.execSQL("INSERT INTO items (name, container) VALUES ('Hammer', 'Box')");
		// The launcher activity is taken from the package's launch intent rather than named, so
		// the test checks what the launcher really opens.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lannonia.findstuff");
		Activity main = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		View screen = main.getWindow().getDecorView();
		// Native graphics mode lets draw put real pixels into this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
		ListView items = (ListView) main.findViewById(R.id.allItemsListView);
		// Row 0 holds the only item and the container it names.
		assertEquals("Hammer", rowText(items, 0, R.id.nameTxt));
		assertEquals("Box", rowText(items, 0, R.id.containerNameTxV));
		((ViewGroup) items.getParent()).getChildAt(0).performClick();
		// The click on the view beside the list must have started ContainersListView.
		assertEquals(ContainersListView.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void searchShowsMatchingContainersOrAll() {
		box("Red box");
		box("Blue bin");
		ContainersListView activity = containers();
		SearchView search = (SearchView) activity.findViewById(R.id.itemsContainersSearchView);
		ListView list = (ListView) activity.findViewById(R.id.containersListView);
		// setQuery with submit false still fires text listeners, so the list filters as the text
		// changes.
		search.setQuery("bin", false);
		assertEquals(1, list.getCount());
		assertEquals("Blue bin", rowText(list, 0, R.id.nameTxt));
		// A query with no match shows every container again rather than an empty list; an empty
		// query does too.
		search.setQuery("nothing like it", false);
		assertEquals(2, list.getCount());
		search.setQuery("", false);
		assertEquals(2, list.getCount());
	}

	/**
	 * The "land" qualifier selects the landscape resources, whose layout holds the containers
	 * GridView.
	 */
	@Test
	@Config(qualifiers = "land")
	public void containersShowInAGridAndOpenToTheirItems() {
		box("Box");
		box("Bin");
		// Items link to containers by name.
		db.db.execSQL("INSERT INTO items (name, container) VALUES ('Hammer', 'Bin'), ('Saw', 'Box')");
		ContainersListView activity = containers();
		GridView grid = (GridView) activity.findViewById(R.id.containers_grid_view);
		// Position 1 is "Bin", the second row inserted.
		assertEquals("Bin", rowText(grid, 1, R.id.nameTxt));
		grid.performItemClick(null, 1, 0);
		// ItemsInContainer sets its ListView as the whole content, so it is the content frame's
		// first child.
		ViewGroup content = (ViewGroup) start(ItemsInContainer.class, started()).findViewById(android.R.id.content);
		ListView items = (ListView) content.getChildAt(0);
		assertEquals(1, items.getCount());
		assertEquals("Hammer", rowText(items, 0, R.id.nameTxt));
	}

	@Test
	public void addByTextStoresTheContainer() {
		ContainersListView activity = containers();
		pick(clickAdd(activity), R.id.add_container_item_text);
		AddContainer form = start(AddContainer.class, started());
		form.findViewById(R.id.add_container_color_btn).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.add_container_color_layout).getVisibility());
		((Spinner) form.findViewById(R.id.add_container_select_color)).setSelection(2);
		((Spinner) form.findViewById(R.id.add_container_select_location)).setSelection(1);
		// Color position 2 and location position 1 must be stored as Color.BLUE and "Basement", as
		// checked below.
		save(form, "Box");
		assertTrue(form.isFinishing());
		assertEquals(String.valueOf(Color.BLUE), db.getContainerColor("Box"));
		assertEquals("Basement", DatabaseUtils.stringForQuery(db.db, "SELECT location FROM containers", null));
	}

	@Test
	public void saveRefusesAnEmptyOrExistingName() {
		box("Box");
		AddContainer form = start(AddContainer.class, null);
		// An empty name leaves the form open with an error on the name field.
		save(form, "");
		assertEquals("Enter Container Name", ((EditText) form.findViewById(R.id.add_container_name)).getError().toString());
		save(form, "Box");
		// A duplicate name neither finishes the form nor adds a row.
		assertFalse(form.isFinishing());
		assertEquals(1, db.getAllContainers().getCount());
	}

	@Test
	public void addByCameraStoresThePhoto() {
		ContainersListView activity = containers();
		pick(clickAdd(activity), R.id.add_container_item_camera);
		// Answers the capture with a small bitmap; the intent started next carries it to
		// AddContainerAsCamera.
		shadowOf(activity).receiveResult(capture(activity), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		save(start(AddContainerAsCamera.class, started()), "Box");
		// The row list is built from the cursor alone, so a null context works here.
		assertNotNull(db.getAllContainers(null, db.getAllContainers()).get(0).getImgBitmap());
	}

	@Test
	public void addByScanStoresTheBarcode() throws Exception {
		// The decoded QR text reaches AddContainer as its barcode extra and is saved with the
		// container.
		ScannerActivity scanner = scan(qrCode("BOX-1"));
		save(start(AddContainer.class, started()), "Box");
		assertNotNull(db.getContainerIdFromBCode("BOX-1"));
	}

	@Test
	public void scanWithNoCodeOrAUsedCodeGoesBack() throws Exception {
		// A blank bitmap holds no code, so the scan must toast and close.
		ScannerActivity blank = scan(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
		assertEquals("No barcode found", ShadowToast.getTextOfLatestToast());
		assertTrue(blank.isFinishing());
		db.addContainer("Box", "-65536", "Garage", "BOX-1", null);
		ScannerActivity used = scan(qrCode("BOX-1"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("already used"));
		assertTrue(used.isFinishing());
		// Neither scan started another screen.
		assertNull(started());
	}

	@Test
	public void twoContainersAskForThePurchaseAndOnlyPaidPasses() {
		box("Box");
		box("Bin");
		ContainersListView activity = containers();
		// With two containers stored, the add button shows the purchase dialog instead of the
		// popup.
		assertNull(clickAdd(activity));
		Dialog purchase = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Purchase")).getDialog();
		((AlertDialog) purchase).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The billing service answers with a non-zero RESPONSE_CODE, so buy reports a cancelled
		// result and the toast follows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Purchase cancelled!", ShadowToast.getTextOfLatestToast());
		assertNull(clickAdd(activity));
		// RESULT_OK under request code 999 marks the purchase paid, after which the add popup
		// appears.
		activity.onActivityResult(999, Activity.RESULT_OK, null);
		assertNotNull(clickAdd(activity));
	}

	@Test
	public void backAndUpLeadToTheMainScreen() {
		ContainersListView activity = containers();
		// Back starts MainActivity with exactly FLAG_ACTIVITY_CLEAR_TOP, checked below.
		activity.onBackPressed();
		Intent back = started();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Up must resolve to MainActivity as this activity's declared parent.
		assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
	}
}
