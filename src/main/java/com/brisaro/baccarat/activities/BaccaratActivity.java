/*
 * Hosts a single baccarat table session: it reads the server address, port, table id and game
 * server id from the launching Intent, builds the table view, the dialogs and the server
 * connection, and tears them down again with the Android lifecycle. Incoming server messages
 * arrive through the connection listener. There they are decoded with Gson, handed to
 * ServerCommunicationHandler, and also posted as integer-coded Messages to a main-thread Handler.
 * User actions such as bets, chat and gifts are posted to that same Handler, which turns them into
 * ClientToServerMessage objects stamped with a growing sequence number. Platform REST calls run as
 * Runnable tasks on the inherited executor and report back through runOnUiThread. onCreate must
 * build the Handler, then the view, then the dialogs, then the connection, because each step uses
 * what the one before it created.
 */
package com.brisaro.baccarat.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.connection.AbstractConnection;
import com.brisaro.baccarat.connection.TcpConnection;
import com.brisaro.baccarat.engine.ServerCommunicationHandler;
import com.brisaro.baccarat.engine.structures.BetAction;
import com.brisaro.baccarat.engine.structures.ChatMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessageType;
import com.brisaro.baccarat.engine.structures.ErrorMessage;
import com.brisaro.baccarat.engine.structures.GameAction;
import com.brisaro.baccarat.engine.structures.GameStateAndConfiguration;
import com.brisaro.baccarat.engine.structures.GameStateKnownByPlayer;
import com.brisaro.baccarat.engine.structures.Gift;
import com.brisaro.baccarat.engine.structures.JoinCurrentTable;
import com.brisaro.baccarat.engine.structures.JoinTable;
import com.brisaro.baccarat.engine.structures.ServerToClientMessage;
import com.brisaro.baccarat.engine.structures.StartWatchingTable;
import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.BaccaratResources;
import com.brisaro.baccarat.graphics.BaccaratView;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.activities.BaseActivity;
import com.brisaro.common.dialogs.UserProfileDialog;
import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.requests.GetGeneralUserProfileStatisticsAllRequest;
import com.brisaro.common.platform.requests.GetVirtualGiftImageRequest;
import com.brisaro.common.platform.requests.GetVirtualGiftsRequest;
import com.brisaro.common.platform.requests.SendPrivateMessageRequest;
import com.brisaro.common.platform.requests.SendVirtualGiftRequest;
import com.brisaro.common.platform.responses.CheckoutPricePointResponse;
import com.brisaro.common.platform.responses.GeneralResponse;
import com.brisaro.common.platform.responses.GeneralUserLightResponse;
import com.brisaro.common.platform.responses.PrivateMessageThreadResponse;
import com.brisaro.common.platform.responses.VirtualGiftResponse;
import com.brisaro.common.platform.responses.VirtualGiftsResponse;
import com.brisaro.common.platform.responses.enumerations.VirtualGoodType;
import com.brisaro.common.util.AdjustIOEvent;
import com.brisaro.common.util.AnalyticsUtils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import unnamed.AddFriendDialog;
import unnamed.AddFriendListener;
import com.brisaro.common.util.Log;
import unnamed.BetTracker;
import unnamed.BitmapCache;
import com.brisaro.common.util.Utilities;
import unnamed.BuyInDialog;
import unnamed.ButtonsDialog;
import com.brisaro.baccarat.dialogs.ChatDialog;
import unnamed.ChatPanelCallback;
import com.brisaro.baccarat.handlers.BalanceHandler;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.ConfirmDialog;
import unnamed.ConfirmListener;
import unnamed.DialogButtonListener;
import com.brisaro.baccarat.GiftWrapper;
import unnamed.GiftDialog;
import com.brisaro.baccarat.requests.GiftRequest;
import com.brisaro.baccarat.interfaces.GiftsDialogListener;
import com.brisaro.common.util.AsyncDrawableMechanism;
import com.brisaro.baccarat.dialogs.InGameStatisticsDialog;
import unnamed.NameInputDialog;
import unnamed.PrivateMessageDialog;
import unnamed.PrivateMessageListener;
import unnamed.TextInputListener;
import unnamed.TickListener;
import unnamed.UserNameFormatter;
import unnamed.UserProfileListener;

/**
 * Its fields are shared between the UI thread, executor tasks and the connection listener, which
 * is why the listener and tasks reach the UI only through runOnUiThread or the Handler.
 */
public class BaccaratActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	public ChatDialog chatDialog;
	public ButtonsDialog networkProblemDialog;
	public BuyInDialog seatPickerDialog;
	public ButtonsDialog authFailedDialog;
	public ButtonsDialog alreadyInOtherTableDialog;
	public ButtonsDialog notEnoughChipsDialog;
	public ButtonsDialog maintenanceDialog;
	public ButtonsDialog tableNotFoundDialog;
	public ConfirmDialog notEnoughDiamondsDialog;
	public PrivateMessageDialog privateMessageDialog;
	public ConfirmDialog leaveTableDialog;

	public GiftDialog virtualGiftDialog;
	public AddFriendDialog addFriendDialog;
	public NameInputDialog nameInputDialog;
	public ConfirmDialog removeFriendDialog;
	
	public SharedPreferences preferences;
	/**
	 * Created only in initConnection, and only when connectionType is 1. It is disconnected in
	 * onStop, when leaving the table, and when the server rejects the session.
	 */
	public AbstractConnection connection;
	public BitmapCache bitmapCache;
	/**
	 * Chooses what is sent on CONNECTED: JOIN_TABLE when true, START_WATCHING_TABLE when false. It
	 * is cleared as soon as it has been used, so a later reconnect only watches.
	 */
	public boolean shouldJoinTable;
	public int connectionType;
	public String serverAddress;
	public int serverPort;
	public int gameServerId;
	/**
	 * Gates every reaction in onStatus; leaveTable sets it false so the disconnect that follows a
	 * leave shows no progress or network-problem dialog. It is volatile so the write is visible to
	 * whichever thread calls the listener.
	 */
	public volatile boolean isActive;
	public long tableId;
	/**
	 * Built by createMessageHandler with the no-argument Handler constructor, so it is bound to
	 * the looper of the thread that runs onCreate, the main thread, and handleMessage may touch
	 * views and dialogs.
	 */
	public Handler messageHandler;
	public ServerCommunicationHandler communicationHandler;
	public BaccaratView baccaratView;
	public GameStateKnownByPlayer gameState;
	/**
	 * Pre-incremented before each send and reset to 0 on CONNECTED, so the first message after a
	 * (re)connect always carries sequence 1, the next 2, and so on.
	 */
	public long messageSequence = 0;
	/**
	 * Assigned in initConnection. Handler cases and dialog callbacks that serialize payloads rely
	 * on it having run first.
	 */
	public Gson gson;
	/**
	 * Waits for the server's ACK_LEAVE_TABLE or a 3000 ms timeout, whichever comes first, before
	 * disconnecting and finishing.
	 */
	public Thread leaveTableThread;
	/**
	 * Bounded FIFO of "senderId: text" strings kept by addRecentMessage; it never holds more than
	 * 40 entries.
	 */
	public Queue recentMessages = new LinkedList();
	public InGameStatisticsDialog lifecycleHelper;
	/**
	 * Start of the session, used in onDestroy to compute the whole number of seconds spent at the
	 * table.
	 */
	public long createdTimeMillis;
	/**
	 * Pixel size read from a dimension resource and passed to every GetUserProfileTask so avatars
	 * load at the in-game dialog size.
	 */
	public int avatarDimension;
	/** Integer array containing the order: {CONNECTED, DISCONNECTED, DISCONNECTED_MANUALLY, INITIALISING, RECONNECTING} */
	public int[] connectionStatusCounts = new int[5];
	
	public View.OnClickListener chatButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			chatDialog.show();
		}
	};
	
	/**
	 * The show runnables run on the UI thread and return early when the activity is finishing, so
	 * no dialog is attached to a window that is going away.
	 */
	public Runnable showAuthFailedRunnable = new Runnable() {
		@Override
		public void run() {
			if (BaccaratActivity.this.isFinishing())
				return;
			authFailedDialog.show();
		}
	};
	
	/**
	 * Each disconnect-and-show pair is submitted to the executor so the disconnect runs off the UI
	 * thread, then hops back to the UI thread only to show its dialog.
	 */
	public Runnable disconnectAndShowAuthFailedRunnable = new Runnable() {
		@Override
		public void run() {
			connection.disconnect();
			runOnUiThread(showAuthFailedRunnable);
		}
	};
	
	public Runnable showAlreadyInOtherTableRunnable = new Runnable() {
		@Override
		public void run() {
			if (BaccaratActivity.this.isFinishing())
				return;
			alreadyInOtherTableDialog.show();
		}
	};
	
	public Runnable disconnectAndShowOtherTableRunnable = new Runnable() {
		@Override
		public void run() {
			connection.disconnect();
			runOnUiThread(showAlreadyInOtherTableRunnable);
		}
	};
	
	public Runnable showTableNotFoundRunnable = new Runnable() {
		@Override
		public void run() {
			if (BaccaratActivity.this.isFinishing())
				return;
			tableNotFoundDialog.show();
		}
	};
	
	public Runnable disconnectAndShowTableNotFoundRunnable = new Runnable() {
		@Override
		public void run() {
			connection.disconnect();
			runOnUiThread(showTableNotFoundRunnable);
		}
	};
	
	public Runnable showMaintenanceRunnable = new Runnable() {
		@Override
		public void run() {
			if (BaccaratActivity.this.isFinishing())
				return;
			maintenanceDialog.show();
		}
	};
	
	public Runnable disconnectAndShowMaintenanceRunnable = new Runnable() {
		@Override
		public void run() {
			connection.disconnect();
			runOnUiThread(showMaintenanceRunnable);
		}
	};
	
	/**
	 * Null checks let these be posted safely before the dialogs exist or after onDestroy has
	 * cleared them.
	 */
	public Runnable showProgressRunnable = new Runnable() {
		@Override
		public void run() {
			if (progressDialog != null)
				progressDialog.show();
		}
	};
	
	public Runnable emptyRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};
	
	public Runnable dismissProgressRunnable = new Runnable() {
		@Override
		public void run() {
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	};
	
	/**
	 * Paired with hideNetworkProblemRunnable below; onStatus shows the dialog on DISCONNECTED and
	 * hides it on CONNECTED, INITIALISING and RECONNECTING.
	 */
	public Runnable showNetworkProblemRunnable = new Runnable() {
		@Override
		public void run() {
			if (networkProblemDialog != null)
				networkProblemDialog.show();
		}
	};
	
	public Runnable hideNetworkProblemRunnable = new Runnable() {
		@Override
		public void run() {
			if (networkProblemDialog != null)
				networkProblemDialog.hide();
		}
	};
	
	/**
	 * Used for a SIT_IN_FAILED error whose description is SEAT_ALREADY_TAKEN.
	 */
	public Runnable showSeatTakenRunnable = new Runnable() {
		@Override
		public void run() {
			if (messageDialog != null)
				messageDialog.showMessage(R.string.seat_already_taken_dialog_title, R.string.seat_already_taken_dialog_content);
		}
	};
	
	public Runnable showNotEnoughChipsRunnable = new Runnable() {		
		@Override
		public void run() {
			if (notEnoughChipsDialog != null)
				notEnoughChipsDialog.show();
		}
	};
	
	/**
	 * Used as the false branch of a ternary so runOnUiThread always receives a Runnable, even when
	 * the chat dialog should stay open.
	 */
	public Runnable noOpRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};
	
	/**
	 * Posted when the latest game state lists no seats for this player, closing chat for someone
	 * who is not seated.
	 */
	public Runnable dismissChatDialogRunnable = new Runnable() {
		@Override
		public void run() {
			if (chatDialog != null)
				chatDialog.dismiss();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the login check, so the current-activity reference is set even when
		// the activity finishes at once; onDestroy clears it.
		CommonApplication.getInstance().setCurrentActivity(new WeakReference<>(this));
		if (!CommonApplication.isLoggedIn()) {
			finish();
			return;
		}
		// The preference is saved right after the Adjust event is tracked, so the "enter table"
		// event fires only on the first table entry per install.
		if(!CommonApplication.getInstance().getPreferences().getBoolean(getString(R.string.apps_flyer_first_enter_in_table_preference_key), false)) {
			Adjust.trackEvent(new AdjustEvent(AdjustIOEvent.ENTER_TABLE.getValue()));
			CommonApplication.getInstance().savePreference(getString(R.string.apps_flyer_first_enter_in_table_preference_key), true);
		}
		
		// Layout values are recomputed for the real screen size whenever the cached width differs
		// from the device width.
		if (Constants.DEVICE_SCREEN_WIDTH != AllPrecomputations.WIDTH) {
			AllPrecomputations.precompute(Constants.DEVICE_SCREEN_WIDTH, Constants.DEVICE_SCREEN_HEIGHT);
			Log.warn("xxx", "Do the precompute again because of wrong deviceWidth");
		}
		
		// Hardware volume keys then adjust the music stream that carries game sounds, not the
		// ringer.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.baccarat_layout);
		// getMemoryClass returns megabytes per app; for 64 MB, cacheSize is 1024 * 1024 * 64 / 8 =
		// 8,388,608 bytes.
		int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		//1/8 of the memory allocated to the app
		int cacheSize = 1024 * 1024 * memClass / 8;
		// sizeOf is overridden to return each bitmap's byte count, so entries are measured in the
		// same unit as cacheSize.
		bitmapCache = new BitmapCache(cacheSize) { 
			/**
			 * Measure item size in bytes rather than units which is more practical for a bitmap cache.
			 */
			public int sizeOfBitmap(Long key, Bitmap value) {
				// For a 100x100 ARGB_8888 bitmap, rowBytes is 400, so the entry weighs 400 * 100 =
				// 40,000 bytes.
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			public int sizeOf(Object key, Object value) {
				return sizeOfBitmap((Long) key, (Bitmap) value);
			}
		};
		
		Resources resources = getResources();
		avatarDimension = resources.getDimensionPixelSize(R.dimen.avatar_in_in_game_player_dialog_dimension);
		
		createdTimeMillis = System.currentTimeMillis();
		for (int i = 0; i < connectionStatusCounts.length; i ++)
			connectionStatusCounts[i] = 0;

		// The communication handler must exist before isActive is set and before the listener can
		// deliver messages to it.
		communicationHandler = new ServerCommunicationHandler();
		isActive = true;
		((FrameLayout) findViewById(R.id.table_root_layout)).setKeepScreenOn(true);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
		// Each extra defaults to -1 (null for the address) when absent, and the check below treats
		// any such value as unusable.
		connectionType = getIntent().getIntExtra("type", -1);
		serverAddress = getIntent().getStringExtra("address");
		serverPort = getIntent().getIntExtra("port", -1);
		tableId = getIntent().getLongExtra("tableId", -1);
		gameServerId = getIntent().getIntExtra("gameServerId", -1);
		shouldJoinTable = false;
		
		// Built before the view and chat dialog, because ChatDialog receives messageHandler in its
		// constructor.
		createMessageHandler();
		
		// The view and the communication handler hold references to each other, so both setters
		// run before init.
		baccaratView = new BaccaratView();
		communicationHandler.setBaccaratView(baccaratView);
		baccaratView.setCommunicationHandler(communicationHandler);
		baccaratView.init(BaccaratActivity.this, tableId, bitmapCache);

		chatDialog = new ChatDialog(this, messageHandler, baccaratView.getSeatsGraphicHandler());
		chatDialog.setChatDialogListener(new ChatPanelCallback(this));
		// Any missing extra finishes the activity before the buy-chips button, dialogs and
		// connection are set up, so those fields stay null and onDestroy's null checks skip them.
		if (connectionType == -1 || serverAddress == null || serverPort == -1 || tableId == -1 || gameServerId == -1) {
			finish();
			return;
		}
		
		((Button) findViewById(R.id.buy_chips_btn)).setOnClickListener(this::onBuyChipsClicked);
		
		//Dialogs
		initDialogs();
		//Connection
		initConnection();
	}
	
	/**
	 * Chat is dismissed first so the chips flow opened by getChipsHandler is not hidden behind it.
	 */
	private void onBuyChipsClicked(View view) {
		chatDialog.dismiss();
		getChipsHandler();
	}

	@Override
	public boolean isPaymentActivity() {
		return true;
	}

	@Override
	public void onStart(){
		super.onStart();
		// Connects only once at least 5 seats have been rendered, so on a restart after onStop the
		// connection is reopened here.
		if(baccaratView.getSeatsRendered()>=5){
			onHandlerReady();
		}
		baccaratView.setIsAlive(true);
		baccaratView.startTopBarAnims();
		// A null profile (for example after process restore) is fetched again on the executor; the
		// result arrives through onFinishGetProfileInGameDetailsRunnable.
		if(CommonApplication.getInstance().getUserProfile()==null){
			executor.submit(getProfileInGameDetailsRunnable);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Stopping tears down the live session: pending view handlers and animations are
		// cancelled, the gift dialog closes and the connection drops.
		if (lifecycleHelper != null)
			lifecycleHelper.dismissImmediately();
		if(baccaratView!=null){
			baccaratView.cancelRunningHandlers();
			baccaratView.cancelRunningAnimations();
		}
		dismissVirtualGiftDialog();
		if (connection != null)
			connection.disconnect();
		// -1 marks the bet limits, round and balance as unknown until a new game state arrives
		// after reconnecting.
		BetTracker.getInstance().setMaxBet(-1);
		BetTracker.getInstance().setMinBet(-1);
		BetTracker.getInstance().setRoundId(-1);
		BalanceHandler.getInstance().setBalance(-1, true, baccaratView, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases async drawable work tied to this activity before the dialogs are torn down.
		AsyncDrawableMechanism.release(this);
		
		CommonApplication.getInstance().setCurrentActivity(null);
		
		Log.info("TCPConnection", "BaccaratActivity.onDestroy()");

		try {
			Map<String, String> eventInfo = new HashMap<String, String>();
			eventInfo.put("UDID", Constants.UDID);
			eventInfo.put("CONNECTED", String.valueOf(connectionStatusCounts[0]));
			eventInfo.put("DISCONNECTED", String.valueOf(connectionStatusCounts[1]));
			eventInfo.put("DISCONNECTED_MANUALLY", String.valueOf(connectionStatusCounts[2]));
			eventInfo.put("INITIALISING", String.valueOf(connectionStatusCounts[3]));
			eventInfo.put("RECONNECTING", String.valueOf(connectionStatusCounts[4]));
			eventInfo.put("DURATION_IN_SEC", String.valueOf((System.currentTimeMillis() - createdTimeMillis) / 1000));
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
		
		// Each dialog is hidden, cancelled and then nulled. The null checks cover an activity that
		// finished in onCreate before initDialogs ran.
		if (chatDialog != null) {
			chatDialog.hide();
			chatDialog.cancel();
			chatDialog = null;
		}
		if (networkProblemDialog != null) {
			networkProblemDialog.hide();
			networkProblemDialog.cancel();
			networkProblemDialog = null;
		}
		if (seatPickerDialog != null) {
			seatPickerDialog.hide();
			seatPickerDialog.cancel();
			seatPickerDialog = null;
		}
		if (lifecycleHelper != null) {
			lifecycleHelper.hide();
			lifecycleHelper.cancel();
			lifecycleHelper = null;
		}
		if (messageDialog != null) {
			messageDialog.hide();
			messageDialog.cancel();
			messageDialog = null;
		}
		if (alreadyInOtherTableDialog != null) {
			alreadyInOtherTableDialog.hide();
			alreadyInOtherTableDialog.cancel();
			alreadyInOtherTableDialog = null;
		}
		if (notEnoughDiamondsDialog != null) {
			notEnoughDiamondsDialog.hide();
			notEnoughDiamondsDialog.cancel();
			notEnoughDiamondsDialog = null;
		}
		if (authFailedDialog != null) {
			authFailedDialog.hide();
			authFailedDialog.cancel();
			authFailedDialog = null;
		}
		if (tableNotFoundDialog != null) {
			tableNotFoundDialog.hide();
			tableNotFoundDialog.cancel();
			tableNotFoundDialog = null;
		}
		if (privateMessageDialog != null) {
			privateMessageDialog.hide();
			privateMessageDialog.cancel();
			privateMessageDialog = null;
		}
		
		if (virtualGiftDialog != null) {
			virtualGiftDialog.hide();
			virtualGiftDialog.cancel();
			virtualGiftDialog = null;
		}
		
		if (maintenanceDialog != null) {
			maintenanceDialog.hide();
			maintenanceDialog.cancel();
			maintenanceDialog = null;
		}
		if (leaveTableDialog != null) {
			leaveTableDialog.hide();
			leaveTableDialog.cancel();
			leaveTableDialog = null;
		}
		// Unregistering here balances the registration in onCreate, so the preference manager
		// keeps no reference to a destroyed activity.
		if (preferences != null)
			preferences.unregisterOnSharedPreferenceChangeListener(this);
		if (bitmapCache != null)
			bitmapCache.evictAll();
		if (BaccaratResources.getBaccaratSoundManager() != null) {
			BaccaratResources.getBaccaratSoundManager().release();
		}
		BaccaratResources.getBaccaratSoundManager();
		BetTracker.getInstance().setRoundId(-1);
		if (baccaratView!=null) {
			baccaratView.destroySeatsNoifierHandlerHandler();
		}
		
		// Passing null removes every pending message and callback, so no queued 18xxx message
		// reaches a destroyed activity.
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
	
	
	@Override
	public void onActivityResult(int i, int j, Intent intent){
		Log.debug("BaccaratActivity", "BaccaratActivity.onActivityResult " + i + ", " + j +", "+ intent);
		super.onActivityResult(i,j,intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes directly; it asks for confirmation, and confirming calls leaveTable.
		// leaveTableDialog is created in initDialogs, and the messageHandler check is what gates
		// showing it here.
		if (messageHandler != null) {
			leaveTableDialog.show();
		}
	}
	
	
	/**
	 * Both helpers post to the UI thread, so they may be called from executor tasks.
	 */
	public void showProgress(){
		runOnUiThread(showProgressRunnable);
	}
	
	public void dismissProgress(){
		runOnUiThread(dismissProgressRunnable);
	}
	
	public final void dismissVirtualGiftDialog(){
		if (virtualGiftDialog != null && virtualGiftDialog.isShowing()) {
			virtualGiftDialog.dismiss();
		}
	}
	
	public BuyInDialog getSeatPickerDialog(){
		return this.seatPickerDialog;
	}
	
	public GiftDialog getVirtualGiftDialogInstance() {
		return virtualGiftDialog;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {	
	}
	
	/**
	 * On game ready, connect to the server
	 * 
	 */
	public void onHandlerReady(){
		// When the shared connection setup is not ready it is prepared on the executor before
		// connecting. Otherwise connectToServer runs right away on the calling thread.
		if(!CommonApplication.isConnectionReady()){
			showProgress();
			executor.submit(new Runnable() {
				public void run() {
					CommonApplication.prepareConnection();
					showProgress();
					connectToServer();
				}
			});
		} else {
			Log.info("onHandlerReady - start", "onHandlerReady - start");
			connectToServer();
			Log.info("onHandlerReady - end", "onHandlerReady - end");
		}
	}
	
	public void refreshInGameProfile(){
		showProgress();
		executor.submit(getProfileInGameDetailsRunnable);
	}
	
	/**
	 * The address and port come from the Intent extras read in onCreate.
	 */
	public final void connectToServer(){
		connection.connect(serverAddress, serverPort);
	}
	
	@Override
	public void OnPurchaseSuccess(CheckoutPricePointResponse resp) {
		super.OnPurchaseSuccess(resp);
		Log.info("Purchases","BaccaratActivity - OnPurchaseSuccess() is called!");
		// A completed purchase changes the balance, so the in-game profile is reloaded.
		executor.submit(getProfileInGameDetailsRunnable);
	}

	
	public void leaveTable() {
		// LEAVE_TABLE is sent before isActive is cleared, so the send happens while the session is
		// still considered live.
		ClientToServerMessage clientMessage = new ClientToServerMessage(ClientToServerMessageType.LEAVE_TABLE, null, ++messageSequence);
		connection.send(clientMessage);
		isActive = false;
		progressDialog.show();
		
		// The sleep is cut short when the listener interrupts this thread on ACK_LEAVE_TABLE. The
		// swallowed InterruptedException is the normal early exit, and finish must run on the UI
		// thread.
		leaveTableThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException ie) {
				}
				connection.disconnect();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaccaratActivity.this.finish();
					}
				});
			}
		});
		
		leaveTableThread.start();
	}
	
	public final void createMessageHandler() {
		// Every case runs on the main thread; the surrounding try/catch prints and drops any
		// exception, so one bad message cannot crash the activity.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				try {
					switch (message.what) {
						// message.obj must be a BetAction; it is serialized with Gson and sent as
						// ACTION_BET.
						case 18009:
							ClientToServerMessage ctsMessageBet = new ClientToServerMessage(ClientToServerMessageType.ACTION_BET, gson.toJson(message.obj, BetAction.class), ++messageSequence);
							connection.send(ctsMessageBet);
							break;
						// The posted String is wrapped in the client-to-server ChatMessage type
						// before serialization.
						case 18014:
							ClientToServerMessage ctsMessageChat = null;
							ctsMessageChat = new ClientToServerMessage(ClientToServerMessageType.CHAT_MESSAGE, gson.toJson(new com.brisaro.baccarat.engine.client2server.ChatMessage((String) message.obj)), ++messageSequence);
							if (null != ctsMessageChat) {
								connection.send(ctsMessageChat);
							}
							break;
						case 18025:
							getChipsHandler();
							break;
						case 18026:
							break;
							
						// Posted by LoadGiftImageTask with a scaled bitmap already attached.
						case 18003:
							GiftWrapper gb = (GiftWrapper) message.obj;
							if (baccaratView != null) {
								baccaratView.handleNewGift(gb);
							}
							break;
						// Receives the Long posted by requestSitAtSeat and passes it as the user
						// id to GetUserProfileTask on the executor.
						case 18017:
							long userId = (Long) message.obj;
							executor.submit(new GetUserProfileTask(userId, avatarDimension));
							break;
						case 18016: 
							break;
						// Splits a GiftRequest into a Pair of gift id and recipient ids and
						// re-posts it as 18019.
						case 18018:
							Message.obtain(messageHandler, 18019, new Pair(((GiftRequest) message.obj).getGiftId(), ((GiftRequest) message.obj).getUserIds())).sendToTarget();
							break;
						// The network call runs on the executor; tableId is passed in the
						// recipient-id position and the users as varargs.
						case 18019:
							if(message.obj != null) {
								Pair<Integer, long[]> vgData = (Pair<Integer, long[]>) message.obj;
								executor.submit(new SendVirtualGiftTask(CommonApplication.getInstance().getUserProfile().access_code, SendVirtualGiftRequest.GameMode.NORMAL, vgData.first, tableId, vgData.second));
							}
							break;
						// Reuses gifts already loaded by the dialog; otherwise it loads page 0 on
						// the executor, and that task shows the dialog when it finishes.
						case 18020:
							if(message.obj != null && message.obj instanceof Long) {
								if(virtualGiftDialog.hasGifts()) {
									virtualGiftDialog.show();
								} else {
									executor.submit(new LoadVirtualGiftsTask(0));
								}
							}
							break;
						case 18013:
							leaveTableDialog.show();
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	
	public final void initConnection() {
		// Gson is created before the listener is attached, because onMessage deserializes with it.
		gson = new Gson();
		
		// Only type 1 creates a TcpConnection; the addListener call below needs connection to be
		// non-null.
		if (connectionType == 1) {
			connection = new TcpConnection(3000, 5000L, 1000L, 4000, 333);
		}
		connection.addListener(new AbstractConnection.Listener() {
			@Override
			public void onMessage(ServerToClientMessage message) {
				Log.info("ServerToClientMessage",  "" + message);
				// Messages are dropped once messageHandler is null. Each payload is JSON decoded
				// into the class that matches message.type.
				if(messageHandler != null) {
					switch (message.type) {
					// The decoded state goes to the Handler as 18002 and is also stored in
					// communicationHandler and gameState.
					case GAME_STATE_AND_CONFIGURATION:
						GameStateAndConfiguration gameStateAndConfig = gson.fromJson(message.getPayload(), GameStateAndConfiguration.class);
						Message.obtain(messageHandler, 18002, gameStateAndConfig).sendToTarget();
						// An empty list of the player's seats means they are not seated, so chat
						// is closed; otherwise the no-op runnable is posted.
						boolean isEmpty = gameStateAndConfig.getState().getSeatsOfPlayer().isEmpty();
						runOnUiThread(isEmpty ? dismissChatDialogRunnable : noOpRunnable);
						
						communicationHandler.setGameStateAndConfiguration(gameStateAndConfig);
						gameState = gameStateAndConfig.getState();
						baccaratView.updateNetworkSignal(AbstractConnection.Signal.MEDIUM);
						break;
					// Gift images may need a network download, so they load on the executor rather
					// than on the listener's thread.
					case GIFT:
						executor.execute(new LoadGiftImageTask(gson.fromJson(message.getPayload(), Gift.class)));
						break;
					// The action is posted to the Handler as 18004, then applied through
					// communicationHandler together with the server's sequence number.
					case PLAYER_ACTION:
						GameAction action = gson.fromJson(message.getPayload(), GameAction.class);
						Message.obtain(messageHandler, 18004, action).sendToTarget();
						isEmpty = action.getState().getSeatsOfPlayer().isEmpty();
						runOnUiThread(isEmpty ? dismissChatDialogRunnable : noOpRunnable);
						communicationHandler.handlePlayerAction(action, message.getSequence());
						gameState = action.getState();
						break;
					// Posted to the Handler as 18005 and also shown directly through
					// showChatMessage on the UI thread.
					case CHAT_MESSAGE:
						ChatMessage chatMessage = gson.fromJson(message.getPayload(), ChatMessage.class);
						Message.obtain(messageHandler, 18005, chatMessage).sendToTarget();
						showChatMessage(chatMessage);
						break;
					// Only BET_FAILED and SIT_IN_FAILED are acted on; other error codes are
					// ignored.
					case ERROR_MESSAGE:
						ErrorMessage errorMessage = gson.fromJson(message.getPayload(), ErrorMessage.class);
						switch (errorMessage.getErrorCode()) {
							case BET_FAILED:
								baccaratView.onBetFailed(errorMessage.getOnAction());
								break;
							case SIT_IN_FAILED:
								// After any specific dialog, onSitInFailed always runs on the UI
								// thread, whatever the description.
								if (errorMessage.getErrorDescription() == ErrorMessage.ErrorDescription.SEAT_ALREADY_TAKEN) {
									runOnUiThread(showSeatTakenRunnable);
								} else if (errorMessage.getErrorDescription() == ErrorMessage.ErrorDescription.NOT_ENOUGH_STAKES) {
									runOnUiThread(showNotEnoughChipsRunnable);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										baccaratView.onSitInFailed();
									}
								});
								break;
							default:
								break;
						}
						break;
					// Each fatal rejection disconnects on the executor and then shows a dialog
					// whose button finishes the activity.
					case AUTHENTICATION_FAILED:
						executor.submit(disconnectAndShowAuthFailedRunnable);
						break;
					case ALREADY_IN_OTHER_TABLE:
						executor.submit(disconnectAndShowOtherTableRunnable);
						break;
					case TABLE_NOT_FOUND:
						executor.submit(disconnectAndShowTableNotFoundRunnable);
						break;
					// Interrupting the sleeping leave thread makes it disconnect and finish
					// without waiting the full 3000 ms.
					case ACK_LEAVE_TABLE:
						if (leaveTableThread != null) 
							leaveTableThread.interrupt();
						break;
					case SERVER_IS_UNDER_MAINTENANCE:
						executor.submit(disconnectAndShowMaintenanceRunnable);
						break;
					default:
						break;
					}
				}
			}
			@Override
			public void onStatus(AbstractConnection.Status status) {	
				// The index used for each status matches the order documented on
				// connectionStatusCounts: 0 CONNECTED, 1 DISCONNECTED, 2 DISCONNECTED_MANUALLY, 3
				// INITIALISING, 4 RECONNECTING.
				if(isActive) {
					switch (status) {
						case DISCONNECTED_MANUALLY:
							Log.info("TCPConnection", "BaccaratActivity: case DISCONNECTED_MANUALLY");
							connectionStatusCounts[2]++;
							runOnUiThread(dismissProgressRunnable);
							break;	
						case DISCONNECTED:
							Log.info("TCPConnection", "BaccaratActivity: case DISCONNECTED");
							connectionStatusCounts[1]++;
							runOnUiThread(dismissProgressRunnable);
							runOnUiThread(showNetworkProblemRunnable);
							baccaratView.updateNetworkSignal(AbstractConnection.Signal.OFF);
							break;
						// Handler code 18021 is posted before the join/watch request, and the
						// progress and network dialogs are cleared.
						case CONNECTED:
							Log.info("TCPConnection", "BaccaratActivity: case CONNECTED");
							connectionStatusCounts[0]++;
							if (messageHandler != null)
								Message.obtain(messageHandler, 18021).sendToTarget();
							// The reset must come before the ++ below, so JOIN_TABLE or
							// START_WATCHING_TABLE is always sent with sequence 1.
							messageSequence = 0;
							runOnUiThread(dismissProgressRunnable);
							runOnUiThread(hideNetworkProblemRunnable);
							ClientToServerMessage ctsMessage;
							// Both requests carry the user id, access code, table, server and game
							// identity. The watch request adds a trailing 0L argument.
							if (shouldJoinTable) {
								shouldJoinTable = false;
								JoinTable joinTable = new JoinTable(CommonApplication.getInstance().getUserProfile().general_uid, 
						 				CommonApplication.getInstance().getUserProfile().access_code, tableId, gameServerId, Constants.PLATFORM.getId(), Constants.GAME_ID.getId(), 
						 				Constants.GAME_SUB_ID.getId(), Constants.GAME_VERSION_NAME, Constants.GAME_VERSION_NUMBER, Constants.GAME_PACKAGE);
								String payload = gson.toJson(joinTable);
								ctsMessage = new ClientToServerMessage(ClientToServerMessageType.JOIN_TABLE, payload, ++messageSequence);
							} else {
								StartWatchingTable startWatchingTable = new StartWatchingTable(CommonApplication.getInstance().getUserProfile().general_uid,
						 						CommonApplication.getInstance().getUserProfile().access_code, tableId, gameServerId, Constants.PLATFORM.getId(), Constants.GAME_ID.getId(),
						 						Constants.GAME_SUB_ID.getId(), Constants.GAME_VERSION_NAME, Constants.GAME_VERSION_NUMBER, Constants.GAME_PACKAGE, 0L);
								String payload = gson.toJson(startWatchingTable);							
								ctsMessage = new ClientToServerMessage(ClientToServerMessageType.START_WATCHING_TABLE, payload, ++messageSequence);
							}
							connection.send(ctsMessage);
							break;
						// Initialising shows the progress spinner and hides the network-problem
						// dialog until CONNECTED or DISCONNECTED arrives.
						case INITIALISING:
							Log.info("TCPConnection", "BaccaratActivity: case INITIALISING");
							connectionStatusCounts[3]++;
							runOnUiThread(showProgressRunnable);
							runOnUiThread(hideNetworkProblemRunnable);
							break;
						// Reconnecting hides the network-problem dialog and sets the signal icon
						// to OFF without showing progress.
						case RECONNECTING:
							Log.info("TCPConnection", "BaccaratActivity: case RECONNECTING");
							connectionStatusCounts[4]++;
							runOnUiThread(emptyRunnable);
							runOnUiThread(hideNetworkProblemRunnable);
							baccaratView.updateNetworkSignal(AbstractConnection.Signal.OFF);
							break;
						default:
							break;
					}
				}
			}
			@Override
			public void onSignal(AbstractConnection.Signal signal) {
				// Signal updates are applied only while connected, so they cannot overwrite the
				// OFF shown during a disconnect or reconnect.
				if (connection.getStatus() == AbstractConnection.Status.CONNECTED)
					baccaratView.updateNetworkSignal(signal);
			}
		});
	}
	
	
	public final void initDialogs() {
		// It must run after baccaratView.init, because the gift dialog below takes the view's
		// seats and seat graphics handler.
		seatPickerDialog = new BuyInDialog(this);
		lifecycleHelper = new InGameStatisticsDialog(this);
		authFailedDialog = new ButtonsDialog(this, R.string.sorry, R.string.authentication_failed, new int[] {R.layout.general_dialog_green_button}, new int[] {R.string.close});
		tableNotFoundDialog = new ButtonsDialog(this, R.string.sorry, R.string.table_not_found, new int[] {R.layout.general_dialog_green_button}, new int[] {R.string.close});
		alreadyInOtherTableDialog = new ButtonsDialog(this, R.string.sorry, R.string.already_in_other_table, new int[] {R.layout.general_dialog_green_button}, new int[] {R.string.close});
		// Button ids follow array order: 0 is cancel and 1 is buy chips, which opens the chips
		// shop on the executor.
		notEnoughChipsDialog = new ButtonsDialog(this, R.string.not_enough_chips_title, R.string.not_enough_chips_description_without_earn_chips, new int[] {R.layout.general_dialog_black_button, R.layout.general_dialog_green_button}, new int[] {R.string.cancel, R.string.buy_chips});
		notEnoughChipsDialog.setListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(int id) {
				notEnoughChipsDialog.dismiss();
				switch(id) {
					case 1: //BUY CHIPS
						executor.submit(new OpenShopTask(VirtualGoodType.CHIPS));
						break;
				}
			}
		});
		
		notEnoughDiamondsDialog = new ConfirmDialog(this, R.string.not_enough_diamonds, R.string.buy_more_diamonds);
		maintenanceDialog = new ButtonsDialog(this, R.string.oups, R.string.server_is_under_maintenance, new int[] {R.layout.general_dialog_green_button}, new int[] {R.string.close});
		privateMessageDialog = new PrivateMessageDialog(this);
		// Its listener is replaced on each removal in onRemoveFriend, so the confirmation always
		// refers to the user being removed.
		removeFriendDialog = new ConfirmDialog(this, R.string.are_you_sure_you_want_to_remove___from_your_friends, true);
		addFriendDialog = new AddFriendDialog(this);
		addFriendDialog.setListener(new AddFriendListener() {
			@Override
			public void onAddFriend(String accessCode, long userIdToAdd) {
				executor.submit(new AddFriendTask(accessCode, userIdToAdd));
			}
		});
		nameInputDialog = new NameInputDialog(this);
		nameInputDialog.setListener(new TextInputListener() {
			@Override
			public void onTextEntered(String accessCode, String newName) {
				executor.submit(new SubmitTextTask(accessCode, newName, tableId, 0));
			}
		});
		
		authFailedDialog.setListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(int id) {
				authFailedDialog.dismiss();
				finish();
			}
		});
		
		tableNotFoundDialog.setListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(int id) {
				tableNotFoundDialog.dismiss();
				finish();
			}
		});
		
		alreadyInOtherTableDialog.setListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(int id) {
				alreadyInOtherTableDialog.dismiss();
				finish();
			}
		});
		
		maintenanceDialog.setListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(int id) {
				maintenanceDialog.dismiss();
				finish();
			}
		});
		
		// Confirming starts leaveTable; cancelling only closes the dialog.
		leaveTableDialog = new ConfirmDialog(this, R.string.leave_table_dialog_title, true);
		leaveTableDialog.setListener(new ConfirmListener() {
			@Override
			public void onConfirm() {
				leaveTable();
			}
			@Override
			public void onCancel() {
			}
		});
		
		notEnoughDiamondsDialog.setListener(new ConfirmListener() {
			@Override
			public void onConfirm() {
				executor.submit(new OpenShopTask(VirtualGoodType.DIAMONDS));
			}
			@Override
			public void onCancel() {
			}
		});
		
		// This default callback sends JOIN_CURRENT_TABLE with the chosen seat and buy-in.
		// onFinishGetProfileInGameDetailsRunnable may reset it and install a refill callback
		// instead.
		seatPickerDialog.setCallback(new TickListener() {
			@Override
			public void onTick(long seatId, int buyIn) {
				//Request join seat
				ClientToServerMessage ctsMessage = new ClientToServerMessage(ClientToServerMessageType.JOIN_CURRENT_TABLE, gson.toJson(new JoinCurrentTable(buyIn, seatId), JoinCurrentTable.class), ++messageSequence);
				connection.send(ctsMessage);
			}
		});
		
		userProfileDialog = new UserProfileDialog(this);
		userProfileDialog.setInGame(true);
		userProfileDialog.setListener(new UserProfileListener() {
			@Override
			public void onRemoveFriend(final GeneralUserLightResponse user) {
				// reset comes before the new listener and content are set. "$1" in the prompt is
				// replaced with the formatted user name.
				removeFriendDialog.reset();
				removeFriendDialog.setListener(new ConfirmListener() {
					@Override
					public void onConfirm() {
						removeFriendDialog.dismiss();
						executor.submit(new ProfileStatisticsTask(CommonApplication.getInstance().getUserProfile().access_code, user.id, GetGeneralUserProfileStatisticsAllRequest.RequestType.REMOVE_FRIEND, userProfileDialog));
					}
					@Override
					public void onCancel() {
					}
				});
				userProfileDialog.dismiss();
				removeFriendDialog.setContent(getString(R.string.are_you_sure_you_want_to_remove___from_your_friends).replace("$1", UserNameFormatter.format(user)), "");
			}
			@Override
			public void onReport() {
			}
			@Override
			public void onInviteUser(long userId) {
				addFriendDialog.prefillUser(userId);
			}
			@Override
			public void onCloseProfile() {
			}
			@Override
			public void onMessageSent(String content, String pageId, Boolean isPrivate) {
			}
			@Override
			public void onBlock() {
			}
			@Override
			public void onAddFriend(long userId) {
				executor.submit(new ProfileStatisticsTask(CommonApplication.getInstance().getUserProfile().access_code, userId, GetGeneralUserProfileStatisticsAllRequest.RequestType.ADD_FRIEND, userProfileDialog));
			}
			@Override
			public void onSitUser(long p0, int p1) {
				executor.submit(new LoadProfileDetailsTask(userProfileDialog, p0, p1));
			}
			@Override
			public void onSendPrivateMessage(long p0, final String p1) {
				userProfileDialog.dismiss();
				privateMessageDialog.showFor(p0, p1);
			}
			@Override
			public void onRemoveFavorite(long userId) {
				executor.submit(new ProfileStatisticsTask(CommonApplication.getInstance().getUserProfile().access_code, userId, GetGeneralUserProfileStatisticsAllRequest.RequestType.REMOVE_FAVORITE, userProfileDialog));
			}
			@Override
			public void onAddFavorite(long userId) {
				executor.submit(new ProfileStatisticsTask(CommonApplication.getInstance().getUserProfile().access_code, userId, GetGeneralUserProfileStatisticsAllRequest.RequestType.ADD_FAVORITE, userProfileDialog));
			}
		});
		
		// Button ids: 0 cancel, 1 Wi-Fi settings, 2 retry. setClosable(false) keeps the dialog
		// from being closed any other way.
		networkProblemDialog = new ButtonsDialog(this, getString(R.string.network_connection_problems_dialog_text), 
				new int[] { R.layout.general_dialog_black_button, R.layout.general_dialog_black_button, R.layout.general_dialog_green_button },
				new int[] { R.string.network_connection_problems_dialog_cancel, R.string.network_connection_problems_dialog_wireless_settings, R.string.network_connection_problems_dialog_retry });
		networkProblemDialog.setClosable(false);
		
		networkProblemDialog.setListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(int id) {
				networkProblemDialog.dismiss();
				switch (id) {
				case 1:
					startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
					break;
				// Retry follows the same path as onHandlerReady: prepare the shared connection on
				// the executor when needed, then connect.
				case 2:
					if (!CommonApplication.isConnectionReady()) {
						runOnUiThread(showProgressRunnable);
						executor.submit(new Runnable() {
							public void run() {
								CommonApplication.prepareConnection();
								runOnUiThread(showProgressRunnable);
								// An IllegalStateException from connecting in the background is
								// swallowed, leaving the connection status callbacks to report the
								// outcome.
								try {
									connectToServer();
								} catch (IllegalStateException ise) {
								}
							}
						});
					} else {
						runOnUiThread(showProgressRunnable);
						connectToServer();
					}
					break;
				}
			}
		});
		
		privateMessageDialog.setListener(new PrivateMessageListener() {
			
			@Override
			public void onSendPrivateMessage(long friendId, String message) {
				privateMessageDialog.dismiss();
				executor.submit(new SendPrivateMessageTask(friendId, message, CommonApplication.getInstance().getUserProfile().access_code));
			}
		});
		
		virtualGiftDialog = new GiftDialog(this, baccaratView.getSeatsGraphicHandler(), baccaratView.getSeats());
		
		virtualGiftDialog.addListener(new GiftsDialogListener() {
			
			@Override
			public void onGiftSelected(VirtualGiftResponse virtualGift, long[] userIdList) {
				// Only a non-empty recipient list leads to a send. Analytics records price times
				// recipients, so a gift priced 5 sent to 3 users logs 15.
				if (messageHandler != null) {
					if(userIdList != null && userIdList.length > 0) {
						if(virtualGift != null && virtualGift.price > 0 && userIdList.length > 0) {
							AnalyticsUtils.trackValueEvent(AnalyticsUtils.AnalyticsEvents.VIRTUAL_GIFT_SENT, virtualGift.price * userIdList.length);
							AnalyticsUtils.trackAmountEvent(AnalyticsUtils.AnalyticsEvents.VIRTUAL_GIFT_SENT, virtualGift.price * userIdList.length);
						}
						Message.obtain(messageHandler, 18018, new GiftRequest(virtualGift.id, userIdList)).sendToTarget();
					}
				}
			}
		});
	}
	
	public final void showChatMessage(final ChatMessage chatMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The chat panel listener may be unset, while the table view and the
				// recent-message queue always get the message.
				if (chatDialog.getChatDialogListener() != null)
					chatDialog.getChatDialogListener().addChatMessage(chatMessage);
				baccaratView.handleChatMessage(chatMessage);
				addRecentMessage(chatMessage.getPlayerId(), chatMessage.getMessage());
			}
		});
	}
	
	public final void addRecentMessage(long sender, String message) {
		String messageWithSenderId = sender + ": " + message;
		// With 40 entries the oldest is removed before adding, so the queue stays at 40 and the
		// newest message is kept.
		if (recentMessages.size() == 40)
			recentMessages.remove();
		recentMessages.add(messageWithSenderId);
	}
	
	public void onHandlerRefresh(long playerId) {
		// Routed through the Handler so callers on any thread end up in case 18020 on the main
		// thread.
		Message.obtain(messageHandler, 18020, Long.valueOf(playerId)).sendToTarget();
	}

	public void requestSitAtSeat(long seat) {
		// The seat value travels as the Long that case 18017 reads as a user id.
		Message.obtain(messageHandler, 18017, Long.valueOf(seat)).sendToTarget();
	}
	
	public void sendChatMessage(String message) {
		Message.obtain(messageHandler, 18014, message).sendToTarget();
	}
	
	/**
	 * The network call runs on the executor; the response is handled on the UI thread and ignored
	 * if the activity is finishing.
	 */
	public class LoadVirtualGiftsTask implements Runnable {
		public long pageIndex;
		
		public LoadVirtualGiftsTask(long pageIndex) {
			this.pageIndex = pageIndex;
		}
		
		@Override
		public void run() {
			runOnUiThread(showProgressRunnable);
			final Pair<VirtualGiftsResponse, ?> result = new GetVirtualGiftsRequest(CommonApplication.getInstance().getUserProfile().access_code).call();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isFinishing()) 
						return;
					
					// Only a SUCCESS code opens the dialog, passing pageIndex; every other code
					// just closes the progress spinner.
					if (result.first != null && VirtualGiftsResponse.VirtualGiftsResponseCode.valueOf(result.first.code) == VirtualGiftsResponse.VirtualGiftsResponseCode.SUCCESS) {
						dismissProgressRunnable.run();
						virtualGiftDialog.showForGifts((VirtualGiftsResponse) result.first, pageIndex);
					} else {
						dismissProgressRunnable.run();
						
						if (result.first != null) {
							switch (VirtualGiftsResponse.VirtualGiftsResponseCode.valueOf(result.first.code)) {
							default:
								break;
							}
						}
					}
				}
			});
			
		}
		
	}
	
	/**
	 * Sends the gift on the executor. On NOT_ENOUGH_DIAMONDS it shows a toast and opens the
	 * diamonds shop.
	 */
	public class SendVirtualGiftTask implements Runnable {
		public final String accessCode;
		public final SendVirtualGiftRequest.GameMode gameMode;
		public final int giftId;
		public final long[] userIds;
		public final long recipientId;
		
		
		public SendVirtualGiftTask(String accessCode, SendVirtualGiftRequest.GameMode gameMode, int giftId, long recipientId, long... userIds) {
			this.accessCode = accessCode;
			this.gameMode = gameMode;
			this.giftId = giftId;
			this.recipientId = recipientId;
			this.userIds = userIds;
		}
		
		@Override
		public void run() {
			runOnUiThread(showProgressRunnable);
			final Pair<GeneralResponse, ?> result = new SendVirtualGiftRequest(accessCode, gameMode, giftId, recipientId, userIds).call();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isFinishing()) 
						return;
					
					if (result.first != null && GeneralResponse.GeneralResponseCode.valueOf(result.first.code) == GeneralResponse.GeneralResponseCode.SUCCESS) {
						dismissProgressRunnable.run();
					} else {
						dismissProgressRunnable.run();
						
						if (result.first != null) {
							switch (GeneralResponse.GeneralResponseCode.valueOf(result.first.code)) {
							case NOT_ENOUGH_DIAMONDS:
								CommonApplication.getInstance().showToast(getString(R.string.you_dont_have_enough_diamonds), false);
								executor.submit(new OpenShopTask(VirtualGoodType.DIAMONDS));
								break;
							default:
								break;
							}
						}
					}
				}
			});
			
		}
	}
	
	/**
	 * Produces a scaled gift bitmap and posts it as 18003. If the cached lookup misses and the
	 * download fails, nothing is posted.
	 */
	public class LoadGiftImageTask implements Runnable {
		
		public final Gift gift;
		
		public LoadGiftImageTask(Gift gift) {
			this.gift = gift;
		}
		
		@Override
		public void run() {
			// The cache is keyed by gift.giftId; a hit skips the network request.
			Bitmap bitmap = (Bitmap) bitmapCache.get(gift.giftId);
			if (bitmap == null) {
				// The request asks for an image at the precomputed gift width, truncated to int.
				Pair<?, ?> result = new GetVirtualGiftImageRequest((int) (gift.giftId), (int) AllPrecomputations.giftWidth).call();
				if (result.first != null) {
					// Both branches scale to the ratio giftWidth / HEIGHT; they differ only in the
					// last flag passed to Utilities.scale.
					bitmap = Utilities.scale(AllPrecomputations.HEIGHT, ((Bitmap) result.first), AllPrecomputations.giftWidth / AllPrecomputations.HEIGHT, true);
				} 
			} else {
				bitmap = Utilities.scale(AllPrecomputations.HEIGHT, bitmap, AllPrecomputations.giftWidth / AllPrecomputations.HEIGHT, false);
			}
			
			if (bitmap != null) {
				Log.info("Message.obtain.GIFT_MESSAGE", "Message.obtain.GIFT_MESSAGE");
				if (messageHandler != null) {
					Message.obtain(messageHandler, 18003, new GiftWrapper(gift, bitmap)).sendToTarget();
				}
			}
		}
	}
	
	/**
	 * Sends a private message on the executor. On success it shows a confirmation toast;
	 * ACTION_IS_NOT_ALLOWED shows the banned toast.
	 */
	public class SendPrivateMessageTask implements Runnable {
	
		public final long recipientId;
		public final String message;
		public final String accessCode;

		public SendPrivateMessageTask(long recipientId, String message, String accessCode) {
			this.recipientId = recipientId;
			this.message = message;
			this.accessCode = accessCode;
		}
		
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showProgressRunnable.run();
				}
			});
			
			final Pair<PrivateMessageThreadResponse, ?> result = new SendPrivateMessageRequest(recipientId, message, accessCode).call();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isFinishing()) 
						return;
					
					if (result.first != null && PrivateMessageThreadResponse.PrivateMessageThreadResponseCode.valueOf(result.first.code) == PrivateMessageThreadResponse.PrivateMessageThreadResponseCode.SUCCESS) {
						dismissProgressRunnable.run();
						CommonApplication.getInstance().showToast(getString(R.string.private_message_has_been_sent_successfully), false);
					} else {
						dismissProgressRunnable.run();
						
						if (result.first != null) {
							switch (PrivateMessageThreadResponse.PrivateMessageThreadResponseCode.valueOf(result.first.code)) {
							case ACTION_IS_NOT_ALLOWED:
								CommonApplication.getInstance().showToast(getString(R.string.user_is_banned), true);
								break;
							default:
								break;
							}
						}
					}
				}
			});
			
		}
	}

	/**
	 * Runs once the in-game profile has refreshed. It decides whether a pending buy-in can go
	 * ahead, needs more chips, or needs nothing.
	 */
	@Override
	public void onFinishGetProfileInGameDetailsRunnable() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				// The block runs when there is no pending buy-in or the balance handler is not
				// running; a pending buy-in with a running balance handler skips it.
				if(!TableStatusHandler.getInstance().hasPendingBuyIn()||!BalanceHandler.getInstance().isRunning()) {
					// With 500 chips and a minimum buy-in of 1000 the player is sent to get chips;
					// with 1000 or more the flow continues.
					if(CommonApplication.getInstance().getUserProfile().chips<communicationHandler.getGameStateAndConfiguration().getConfiguration().getMinimumBuyIn()) {
						baccaratView.showNotEnoughChipsToPlayToast();
						getChipsHandler();
					} else {
						// With enough chips but nothing pending there is no dialog to show.
						if(!TableStatusHandler.getInstance().hasPendingBuyIn()) {
							return;
						}
						showBuyInDialog(communicationHandler.getGameStateAndConfiguration(),TableStatusHandler.getInstance().getPendingBuyIn());
						getSeatPickerDialog().resetCallback();
						// The default JOIN_CURRENT_TABLE callback is replaced, so choosing a seat
						// here becomes a refill through buyIn.
						getSeatPickerDialog().setCallback((seat, buyIn) -> {
							buyIn(seat, buyIn);
						});
					}
				}
				
			}
			// Updates the view first, then asks the communication handler to refill the seat, then
			// records a SIT event.
			private void buyIn(long seat, int buyIn) {
				baccaratView.onBuyInPressed(seat, buyIn);
				communicationHandler.requestRefill(seat);
				AnalyticsUtils.trackEvent(AnalyticsUtils.AnalyticsEvents.SIT);
			}
		});
		// The superclass handler is called after the UI runnable has been posted.
		super.onFinishGetProfileInGameDetailsRunnable();
	}
	
	/**
	 * Shows the buy-in picker only when the profile's chips reach the table minimum. Otherwise it
	 * shows a toast and, unless the offline offer dialog was shown, opens the chips shop when
	 * logged in.
	 */
	public void showBuyInDialog(GameStateAndConfiguration gameStateAndConfiguration, int buyIn) {

		if (CommonApplication.getInstance().getUserProfile().chips < gameStateAndConfiguration.getConfiguration().getMinimumBuyIn()) {
			if (showOfflineOfferDialog(VirtualGoodType.CHIPS)) {
				CommonApplication.getInstance().showToast(getString(R.string.you_dont_have_enough_chips_to_play), true);
			} else {
				CommonApplication.getInstance().showToast(getString(R.string.you_dont_have_enough_chips_to_play), true);
				if (CommonApplication.isLoggedIn()) {
					executor.submit(new OpenShopTask(VirtualGoodType.CHIPS));
				}
			}
		} else {
			// setRange receives the player's chips, the table minimum and the requested buy-in
			// before the dialog is shown.
			if(seatPickerDialog!=null){
				seatPickerDialog.setRange(CommonApplication.getInstance().getUserProfile().chips, gameStateAndConfiguration.getConfiguration().getMinimumBuyIn(),
						buyIn);
			}
			if(seatPickerDialog!=null){
				seatPickerDialog.show();
			}
		}
	}
}
