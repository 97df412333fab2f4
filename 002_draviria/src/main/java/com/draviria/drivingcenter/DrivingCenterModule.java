/*
 * Guice module for the driving-center plugin. configure registers the concrete views and view
 * models, maps each presenter or service interface to its implementation, and installs a generated
 * factory for the students view model. provideUserInfo turns the current center configuration into
 * crash-report contact details. configureActions registers the desktop actions. Each action is an
 * anonymous AdiAction whose doAction hands a class key, sometimes with a fresh model object, to
 * the AdiDesktopView shell to open the matching screen or dialog.
 */
package com.draviria.drivingcenter;

import com.draviria.core.helpers.CrashReporter;
import com.draviria.core.helpers.VersionHelper;
import com.draviria.core.mvvm.AdiAction;
import com.draviria.core.views.DrivingCenterAboutBox;
import com.draviria.drivingcenter.services.LessonChangeListener;
import com.draviria.drivingcenter.services.MessageSender;
import com.draviria.drivingcenter.services.impl.InMemoryPasswordStore;
import com.draviria.drivingcenter.services.impl.LessonChangeListenerImpl;
import com.draviria.drivingcenter.services.impl.WhatsappMessageSender;
import com.draviria.drivingcenter.viewmodels.OwingReportViewModel;
import com.draviria.drivingcenter.viewmodels.StudentsViewModelFactory;
import com.draviria.drivingcenter.viewmodels.TeacherFinanceViewModel;
import com.draviria.drivingcenter.viewmodels.UsersViewModel;
import com.draviria.drivingcenter.views.AccountingReport;
import com.draviria.drivingcenter.views.CarCard;
import com.draviria.drivingcenter.views.CarManager;
import com.draviria.drivingcenter.views.ConfigCard;
import com.draviria.drivingcenter.views.DaySchedule;
import com.draviria.drivingcenter.views.ExternalTeacherCard;
import com.draviria.drivingcenter.views.FinanceManager;
import com.draviria.drivingcenter.views.FincaceReport;
import com.draviria.drivingcenter.views.KilometersCard;
import com.draviria.drivingcenter.views.LessonCard;
import com.draviria.drivingcenter.views.LessonManager;
import com.draviria.drivingcenter.views.LessonPriceUpdateDialog;
import com.draviria.drivingcenter.views.LoginDialog;
import com.draviria.drivingcenter.views.RemindersPanel;
import com.draviria.drivingcenter.views.StudentCard;
import com.draviria.drivingcenter.views.StudentFinanceView;
import com.draviria.drivingcenter.views.StudentManager;
import com.draviria.drivingcenter.views.TeacherCard;
import com.draviria.drivingcenter.views.TeacherManager;
import com.draviria.drivingcenter.views.TestDetailsView;
import com.draviria.drivingcenter.views.TestsManager;
import com.draviria.drivingcenter.views.UserDialog;
import com.draviria.drivingcenter.views.UsersManager;
import com.draviria.drivingcenter.views.WeekTeacherSchedule;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.framework.plugins.ActionModule;
import com.draviria.framework.plugins.PluginModule;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.ChangeLessonPricePresenter;
import com.draviria.view.presenter.LessonPresenter;
import com.draviria.view.presenter.LoginView;
import com.draviria.view.presenter.StudentPresenter;
import com.draviria.view.presenter.StudentsView;
import com.draviria.view.presenter.TestPresenter;
import com.draviria.view.presenter.TestsManagerView;
import com.draviria.view.presenter.UserPresenter;
import com.draviria.view.presenter.WeekScheduleView;
import com.google.inject.Provides;
import com.google.inject.assistedinject.FactoryModuleBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.inject.Inject;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.auth.PasswordStore;

/**
 * Extends ActionModule to get bindAction() for registering actions, and also serves as a
 * PluginModule.
 */
public class DrivingCenterModule extends ActionModule implements PluginModule {

	@Override
	protected void configure() {
		// Runs the base module's configuration before this module adds its own bindings.
		super.configure();
		// Untargeted bindings register these concrete classes with the injector, so Guice checks
		// their dependencies when the injector is created rather than on first use.
		this.bind(TeacherManager.class);
		this.bind(CarManager.class);
		this.bind(LessonManager.class);
		this.bind(DrivingCenterAboutBox.class);
		this.bind(StudentFinanceView.class);
		this.bind(AccountingReport.class);
		this.bind(CarCard.class);
		this.bind(TeacherCard.class);
		this.bind(ConfigCard.class);
		this.bind(ExternalTeacherCard.class);
		this.bind(FinanceManager.class);
		this.bind(FincaceReport.class);
		this.bind(KilometersCard.class);
		this.bind(UsersManager.class);
		this.bind(TeacherFinanceViewModel.class);
		this.bind(UsersViewModel.class);

		// Linked bindings make every injection of a presenter or view interface build the Swing
		// class named here. For example, shell.showDialog(StudentPresenter.class, ...) ends up
		// with a StudentCard.
		this.bind(LessonPresenter.class).to(LessonCard.class);
		this.bind(StudentPresenter.class).to(StudentCard.class);
		this.bind(TestPresenter.class).to(TestDetailsView.class);
		this.bind(TestsManagerView.class).to(TestsManager.class);
		this.bind(UserPresenter.class).to(UserDialog.class);
		this.bind(LoginView.class).to(LoginDialog.class);
		this.bind(ChangeLessonPricePresenter.class).to(LessonPriceUpdateDialog.class);
		// FactoryModuleBuilder generates the implementation of StudentsViewModelFactory at
		// runtime. Its methods combine injected dependencies with the arguments the caller passes
		// to build each view model.
		this.install(new FactoryModuleBuilder().build(StudentsViewModelFactory.class));
		this.bind(StudentsView.class).to(StudentManager.class);
		this.bind(WeekScheduleView.class).to(WeekTeacherSchedule.class);
		this.bind(LessonChangeListener.class).to(LessonChangeListenerImpl.class);
		// Any component that asks for the SwingX PasswordStore receives the in-memory
		// implementation.
		this.bind(PasswordStore.class).to(InMemoryPasswordStore.class);
		this.bind(MessageSender.class).to(WhatsappMessageSender.class);
	}

	/**
	 * Guice calls this provider whenever a CrashReporter.UserInfo is needed and injects the
	 * current CenterConfig. The method is unscoped, so each call builds a new object from the
	 * configuration values of that moment.
	 */
	@Inject
	@Provides
	public CrashReporter.UserInfo provideUserInfo(CenterConfig cConfig) {
		return new CrashReporter.UserInfo(cConfig.getOwnerName(), cConfig.getCenterName(), cConfig.getTelephone(),
				cConfig.getEmail());
	}

	/**
	 * Each bindAction().toInstance call registers one prebuilt AdiAction instance. The
	 * five-argument constructor takes a label, a large icon, a small icon, a tooltip and a
	 * trailing number. The four-argument form passes a single icon.
	 */
	protected void configureActions() {
		this.bind(OwingReportViewModel.class);
		this.bindAction().toInstance(new AdiAction("ניהול תלמידים", "resources/1255375199_people.png",
				"resources/1255381469_people.png", "ניהול תלמידים", 9) {

			@Override
			public void doAction(AdiDesktopView shell) {

				shell.SetComponent(StudentsView.class);
			}

		});

		this.bindAction().toInstance(new AdiAction("ניהול מורים", "resources/1255374969_personal.png",
				"resources/1255381175_personal.png", "ניהול מורים", 9) {

			@Override
			public void doAction(AdiDesktopView shell) {

				shell.setComponent(TeacherManager.class);
			}

		});

		this.bindAction()
				.toInstance(new AdiAction("ניהול רכבים", "resources/red_128.png",
						"resources/1255381341_CabrioletRed.png", "ניהול רכבים", 9) {

					@Override
					public void doAction(AdiDesktopView shell) {

						shell.setComponent(CarManager.class);
					}

				});

		this.bindAction()
				.toInstance(new AdiAction("יומן יומי", "resources/1255375294_date.png",
						"resources/1260572343_schedule.png", "יומן יומי ", 9) {

					@Override
					public void doAction(AdiDesktopView shell) {

						shell.setComponent(DaySchedule.class);
					}

				});
		this.bindAction().toInstance(new AdiAction("יומן שבועי", "resources/1255375391_Calendar.png",
				"resources/1255383016_date.png", "יומן שבועי ", 9) {

			@Override
			public void doAction(AdiDesktopView shell) {
				shell.SetComponent(WeekScheduleView.class);
			}

		});

		this.bindAction().toInstance(
				new AdiAction("ניהול טסטים", "resources/tests-big.png", "resources/edit_small.png", "ניהול טסטים", 9) {

					@Override
					public void doAction(AdiDesktopView shell) {

						shell.showView(TestsManagerView.class);
					}

				});

		// Uses the shorter constructor, with a single icon path before the tooltip.
		this.bindAction()
				.toInstance(new AdiAction("ניהול שיעורים", "resources/1255381038_bookcase.png", "ניהול שיעורים", 1) {

					@Override
					public void doAction(AdiDesktopView shell) {

						shell.setComponent(LessonManager.class);
					}

				});

		this.bindAction().toInstance(new AdiAction("דוח חייבים", "resources/Three-bars-32.png", "ניהול חייבים", 1) {

			@Override
			public void doAction(AdiDesktopView shell) {
				// showInputDialog returns null when the user cancels. Null and empty input both
				// fall into the first branch, which opens the continuous report.
				String year = JOptionPane.showInputDialog(null, "הכנס שנה בארבע ספרות או השאר ריק עבור דוח רציף");
				if (year == null || year.isEmpty()) {
					shell.setComponent(FincaceReport.class);
				} else {
					// An unparsable year cancels the report
					try {
						// Input that is not a plain integer, such as "20a3", makes parseInt throw
						// NumberFormatException, which the catch below turns into a silent return.
						Integer yearInt = Integer.parseInt(year);
						final Calendar cal = Calendar.getInstance();
						// The steps below move the calendar to the last day of the entered year.
						// For 2023, MONTH becomes its actual maximum 11 (December), and
						// DAY_OF_MONTH becomes December's maximum 31, which gives 31 December
						// 2023.
						cal.set(Calendar.YEAR, yearInt);
						cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
						shell.setComponent(FincaceReport.class);
					} catch (Exception e) {
						return;
					}

				}
			}

		});

		this.bindAction().toInstance(new AdiAction("הגדרות", "resources/gear_32.png", "הגדרות", 1) {

			@Override
			public void doAction(AdiDesktopView shell) {

				shell.showDialog(ConfigCard.class);
			}

		});

		this.bindAction().toInstance(new AdiAction("עזרה מרחוק", "resources/remote_64.png", "resources/small_remote.png",
				"עזרה מרחוק", 5) {

			@Override
			public void doAction(AdiDesktopView shell) {
				JOptionPane.showMessageDialog(null,
						"על מנת לקבל עזרה מרחוק, אנא התקשרו ללמספר 0500000000 ומסרו את הפרטים שיופיעו על המסך הבא");
				// Prefers AnyDesk when it is present in the working directory, otherwise TeamViewer
				try {
					// The relative file name is resolved against the process working directory, so
					// the check depends on where the application was started.
					if (new File("AnyDesk.exe").exists()) {
						// exec starts the program and returns at once, without waiting for it to
						// finish.
						Runtime.getRuntime().exec("AnyDesk.exe");
					} else {
						Runtime.getRuntime().exec("TeamViewer.exe");
					}
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "תקלה");
				}
			}

		});

		this.bindAction().toInstance(new AdiAction("הוסף תלמיד", "resources/user_add_48.png",
				"הוסף תלמיד חדש", 2) {

			@Override
			public void doAction(AdiDesktopView shell) {

				// Passing a new, empty Students object opens the student presenter on a blank
				// record, so the dialog is used for creating a student rather than editing one.
				shell.showDialog(StudentPresenter.class, new Students());
			}

		});
		this.bindAction().toInstance(new AdiAction("קבע שיעור", "resources/lesson-new-48.png",
				"הוסף שיעור חדש", 2) {

			@Override
			public void doAction(AdiDesktopView shell) {

				// The new lesson is given the current date and time before the dialog opens, so
				// the lesson form starts on now.
				Lessons l = new Lessons();
				l.setLessonDate(Calendar.getInstance().getTime());
				shell.showDialog(LessonPresenter.class, l);
			}

		});
		this.bindAction().toInstance(
				new AdiAction("תזכורות והתראות", "resources/1299441177_reminders.png", "תזכורות והתראות", 4) {

					@Override
					public void doAction(AdiDesktopView shell) {

						shell.setComponent(RemindersPanel.class);
					}

				});

		this.bindAction().toInstance(
				new AdiAction("ניהול משתמשים", "resources/user_add_64.png", "resources/user_add_64.png", "ניהול משתמשים", 4) {

					@Override
					public void doAction(AdiDesktopView shell) {

						shell.setComponent(UsersManager.class);
					}

				});
		
		// readVersion() is evaluated once, while configureActions runs, so the action label shows
		// the version read at that moment.
		this.bindAction().toInstance(new AdiAction(VersionHelper.readVersion(),
				"resources/version.png", "מציג מידע על התוכנה, תמיכה וגרסה", 1) {

			@Override
			public void doAction(AdiDesktopView shell) {
				shell.showDialog(DrivingCenterAboutBox.class);
			}

		});
		
		this.bindAction().toInstance(
				new AdiAction("החלף משתמש", "resources/switch-user-icon-48.png", "resources/switch-user-icon-32.png", "החלף משתמש", 5) {

					@Override
					public void doAction(AdiDesktopView shell) {

						// Shows the login view again through the shell so a different user can
						// sign in without restarting the application.
						shell.showView(LoginView.class);
					}

				});
	}

}
