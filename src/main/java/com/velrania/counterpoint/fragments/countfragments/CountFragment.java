/*
 * Runs a timed tally count screen. The count starts only after the user confirms Start, which
 * stores a new CountSession and a first Count and then starts two timers. A one-second tick
 * redraws the elapsed time on the UI thread and saves the session's end date. A one-minute tick
 * stores the current Count and opens a fresh one, so each Count holds one minute of tallies.
 * Subclasses change currentCount's fields from their own buttons and may supply a view to
 * snapshot. Done stops the timers and hands the session and stores to the conditions screen, while
 * back asks first and then stops and deletes what was stored for the session.
 */
package com.velrania.counterpoint.fragments.countfragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.fragments.ConditionsFragment;
import com.velrania.counterpoint.fragments.ConditionsFragment_;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.stores.GreenDAOCountSessionStore;
import com.velrania.counterpoint.stores.GreenDAOCountStore;
import com.velrania.counterpoint.utils.FontManager;

import github.nisrulz.screenshott.ScreenShott;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

public class CountFragment extends NavigationFragment
{

	// Manager Objects
	private StringsManager stringsManager = MyApp.getStringsManager();
	FontManager fontManager = MyApp.getFontManager();

	// State Variables
	protected Counterpoint counterpoint;
	protected CountSession countSession;
	protected Count currentCount;
	int countCurrentTime;

	/**
	 * Null until startCounting calls startTimer; onDestroy uses that to tell whether any timers
	 * exist.
	 */
	Timer everySecondTimer;
	TimerTask everySecondTimerTask;
	Timer everyMinuteTimer;
	TimerTask everyMinuteTimerTask;

	// View Objects
	AppCompatTextView countTimeTextView;
	FancyButton tutorialButton;
	FancyButton doneButton;
	View snapshotView;

	// Stores
	protected GreenDAOCountStore countStore;
	protected GreenDAOCountSessionStore countSessionStore;

	private CounterpointsManager counterpointManager;
	protected CurrentUser currentUser;


	/**
	 * Must run before startCounting. It is the only place the counterpoint, user and both stores
	 * are set, and startCounting uses all of them.
	 */
	public void initializeFragment(Counterpoint c, CounterpointsManager cpm, CurrentUser user)
	{
		counterpoint = c;
		counterpointManager = cpm;
		currentUser = user;

		countSessionStore = cpm.getCountSessionStore();
		countStore = cpm.getCountStore();
	}

	public void updateUI()
	{
		// Hours are not wrapped at 24. For example, 3,725,000 ms gives 3725 s, which is 1 h, 2 min
		// and 5 s, shown as "01:02:05".
		long seconds = getElapsedTime() / 1000;
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		String time = String.format("%02d:%02d:%02d", hours, minutes, secs);
		countTimeTextView.setText(time);
	}

	private long getElapsedTime()
	{
		Date current = new Date();
		// Elapsed time is measured from the stored start date, not by counting ticks, so a late
		// tick does not make the clock drift.
		Date start = countSession.getStartDate();

		return current.getTime() - start.getTime();
	}

	/**
	 * Both timers fire at once (delay 0), then every 1 s and every 60 s. Each Timer runs its task
	 * on its own background thread, not the UI thread; the two tasks take turns on this fragment.
	 */
	public void startTimer()
	{
		everySecondTimer = new Timer();
		everySecondTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				updateEverySecond();
			}
		};
		everySecondTimer.schedule(everySecondTimerTask, 0, 1000);

		everyMinuteTimer = new Timer();
		everyMinuteTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				updateEveryMinute();
			}
		};
		everyMinuteTimer.schedule(everyMinuteTimerTask, 0, 60000);
	}

	/**
	 * Needs startTimer to have run, since both Timer fields are otherwise null. A cancelled Timer
	 * cannot be scheduled again, so a restart must go through startTimer, which makes new ones.
	 */
	public void stopTimer()
	{
		everySecondTimer.cancel();
		everySecondTimer.purge();
		everyMinuteTimer.cancel();
		everyMinuteTimer.purge();
	}

	/**
	 * Runs on the seconds Timer's thread. Because it is synchronized on this fragment, it never
	 * overlaps updateEveryMinute, which swaps currentCount.
	 */
	public synchronized void updateEverySecond()
	{
		FragmentActivity activity = getActivity();
		// The redraw is posted to the UI thread because views must not be touched from the timer
		// thread. It is skipped when the fragment has no activity, but the storage steps below run
		// either way.
		if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					updateUI();
				}
			});
		}
		// While counting, this keeps the stored end date within about a second of now.
		countSession.setEndDate(new Date());
		countStore.insert(currentCount);
		countSession.resetCounts();
		countSession.update();
	}

	/**
	 * Closes the current minute by storing its Count and starting a new, empty one timestamped
	 * now. This timer also fires at time zero, so the Count made in startCounting is replaced
	 * almost at once.
	 */
	public synchronized void updateEveryMinute()
	{
		countStore.insert(currentCount);
		currentCount = new Count();
		currentCount.setTimestamp(new Date());
		currentCount.setCountSession(countSession);
		countSession.resetCounts();
		countSession.update();
	}

	public void startCounting()
	{
		countSession = new CountSession();
		countSession.setCounterpoint(counterpoint);
		countSession.setUser(currentUser.getUser());
		// The team id is set only for users on a team; otherwise it stays unset.
		if (currentUser.getUser().getTeam() != null)
		{
			countSession.setTeamId(currentUser.getUser().getTeam().getId());
		}
		countSession.setStartDate(new Date());
		countSession.setTimezone(getTimezoneOffset());
		// The session is inserted first, and the Count below is linked to it.
		countSessionStore.insert(countSession);

		currentCount = new Count();
		currentCount.setTimestamp(new Date());
		currentCount.setCountSession(countSession);

		countStore.insert(currentCount);

		// Timers start last, since their ticks use countSession and currentCount.
		startTimer();
	}

	/**
	 * Formats the device's current UTC offset as signed hours:minutes:seconds. For +5:30, 19800 s
	 * gives hrs 5, min 30 and sec 0, so "005:30:00". For -3:30, -12600 s gives hrs -3 and, through
	 * abs, min 30, so "-03:30:00".
	 */
	private String getTimezoneOffset() {
		final long currentTime = System.currentTimeMillis();
		final long offset = TimeZone.getDefault().getOffset(currentTime) / 1000;

		final long hrs = offset / 3600;
		long min = Math.abs(offset % 3600 / 60);
		long sec = Math.abs(offset % 60);

		return String.format("%03d:%02d:%02d", hrs, min, sec);
	}

	public void stopCounting()
	{
		// The timers are cancelled before the final end date is set, so no later tick is scheduled
		// to overwrite it.
		stopTimer();
		countSession.setEndDate(new Date());
	}


	/**
	 * Sets up Tutorial and Done, then shows a Start dialog that cannot be dismissed. Cancel pops
	 * this screen and Start begins counting, so nothing is stored until Start is chosen.
	 */
	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		tutorialButton = view.findViewById(R.id.tutorialButton);
		tutorialButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
		tutorialButton.setTextSize(fontManager.getButtonFont().getFontSize() - 2);
		tutorialButton.setText(stringsManager.getTextForKey("Tutorial"));
		tutorialButton.setRadius(10);
		tutorialButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openWebURL(getTutorialURL());
			}
		});

		doneButton = view.findViewById(R.id.doneButton);
		doneButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
		doneButton.setTextSize(fontManager.getButtonFont().getFontSize() - 2);
		doneButton.setText(stringsManager.getTextForKey("Done"));
		doneButton.setRadius(10);
		doneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new MaterialDialog.Builder(getContext()).title(stringsManager
						.getTextForKey("Finish Count"))
						.content(stringsManager.getTextForKey(
								"Are you sure you want to finish your count?"))
						.positiveText(stringsManager.getTextForKey("Yes"))
						.neutralText(stringsManager.getTextForKey("No, go back"))
						.onPositive(new MaterialDialog.SingleButtonCallback()
						{
							@Override
							public void onClick(@NonNull MaterialDialog dialog,
									@NonNull DialogAction which)
							{
								// Stopping first fixes the session's end date before the next
								// screen receives the session.
								stopCounting();
								finishCountAndNavigateAway();
							}
						}).show();

			}
		});

		countTimeTextView = view.findViewById(R.id.countTimeTextView);
		// This placeholder lasts until the first tick, which fires at once on Start and shows
		// hh:mm:ss.
		countTimeTextView.setText("00:00");
		countTimeTextView.setTypeface(fontManager.getTextFont().getTypeface());
		countTimeTextView.setTextSize(fontManager.getButtonFont().getFontSize());

		AlertController controller = new AlertController().alert(getContext(),
				stringsManager.getTextForKey("Start Counting"),
				stringsManager.getTextForKey("Ready to start?"),
				stringsManager.getTextForKey("Start"), stringsManager.getTextForKey("Cancel"));
		controller.addNegativeCallback(new OnButtonClickCallback()
		{
			@Override
			public void onClick()
			{
				getNavController().pop();
			}
		});
		controller.addPositiveCallback(new OnButtonClickCallback()
		{
			@Override
			public void onClick()
			{
				startCounting();
			}
		});
		controller.isDimissable(false);
		controller.show();
	}

	/**
	 * A count left without Done or abandon stops ticking when its screen is destroyed, e.g. with its
	 * activity. Before Start there are no timers.
	 */
	@Override public void onDestroy()
	{
		if (everySecondTimer != null)
		{
			stopTimer();
		}
		super.onDestroy();
	}

	/**
	 * Hands the live session, manager and stores to the conditions screen. A screenshot is passed
	 * only when getShareView returns a view; this class returns null, so it takes none.
	 */
	public void finishCountAndNavigateAway()
	{
		snapshotView = getShareView();

		ConditionsFragment fragment = new ConditionsFragment_();
		fragment.setCountSession(countSession);
		fragment.setCounterpointsManager(counterpointManager);
		fragment.setCountStore(countStore);
		fragment.setCountSessionStore(countSessionStore);
		if (snapshotView != null)
		{
			Bitmap screenshot = ScreenShott.getInstance()
					.takeScreenShotOfView(snapshotView);
			fragment.setCountBitmap(screenshot);
		}

		getNavController().push(fragment);
	}

	public void openWebURL(String inURL)
	{
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
		getActivity().startActivity(browse);
	}

	/**
	 * Finishing the current activity keeps back from returning to it.
	 */
	public void navigateToMainActivity()
	{
		Intent intent = new Intent(getActivity(), MainActivity.class);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	/**
	 * Deletes each Count that getCounts returns for the session, then the session itself.
	 */
	void deleteCount()
	{
		List<Count> counts = countSession.getCounts();
		for (int i = 0; i < counts.size(); i++)
		{
			countStore.delete(counts.get(i));
		}
		countSessionStore.delete(countSession);
	}

	/**
	 * Confirms before abandoning the count. "No, continue" is the positive button and has no
	 * callback, so counting goes on. "Yes, delete count" is the negative button: it stops the
	 * timers, deletes the stored session and its counts, then runs the base back navigation.
	 */
	@Override
	public void backPress()
	{
		AlertController controller = new AlertController().alert(getActivity(),
				stringsManager.getTextForKey("CounterPoint"),
				stringsManager.getTextForKey(
						"You are about to abandon your count. Are you sure?"),
				stringsManager.getTextForKey("No, continue"),
				stringsManager.getTextForKey("Yes, delete count"));
		controller.setCancelable(true);
		controller.addNegativeCallback(new OnButtonClickCallback()
		{
			@Override
			public void onClick()
			{
				stopCounting();
				deleteCount();
				CountFragment.super.backPress();
			}
		});
		controller.show();
	}

	/**
	 * Hook for subclasses that gives the view to capture when the count is finished.
	 */
	@Nullable
	protected View getShareView()
	{
		return null;
	}

	/**
	 * Overridable page that the Tutorial button opens.
	 */
	protected String getTutorialURL() { return "https://trafficsurvey.example/how-it-works/"; }
}
