/*
 * Registers the finance plugin's presenter-to-view bindings and its two desktop actions with the
 * module framework. configure() runs the inherited setup, then maps each presenter type to the
 * card or dialog class that displays it. configureActions() binds the open-payments view model and
 * adds two actions. One opens an invoice-receipt dialog on a new, empty record; the other switches
 * the desktop shell to the accounting view.
 */
package com.draviria.financeModule;

import com.draviria.core.mvvm.AdiAction;
import com.draviria.financeModule.viewmodels.OpenPaymentsViewModel;
import com.draviria.financeModule.views.BankAccountCard;
import com.draviria.financeModule.views.ClientInvoicesDialog;
import com.draviria.financeModule.views.DepositCard;
import com.draviria.financeModule.views.ExpenditureInputCard;
import com.draviria.financeModule.views.IncomeInputDialog;
import com.draviria.financeModule.views.InvoiceCard;
import com.draviria.financeModule.views.InvoiceReceiptCard;
import com.draviria.financeModule.views.ReceiptCard;
import com.draviria.financeModule.views.SupplierCard;
import com.draviria.financeModule.views.accountingView;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.framework.plugins.ActionModule;
import com.draviria.framework.plugins.PluginModule;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.view.presenter.BankAccountPresenter;
import com.draviria.view.presenter.ClientInvoicesPresenter;
import com.draviria.view.presenter.DepositPresenter;
import com.draviria.view.presenter.ExpenditurePresenter;
import com.draviria.view.presenter.IncomeInputPresenter;
import com.draviria.view.presenter.InvoicePresenter;
import com.draviria.view.presenter.InvoiceReceiptPresenter;
import com.draviria.view.presenter.ReceiptPresenter;
import com.draviria.view.presenter.SupplierPresenter;

public class FinanceModule extends ActionModule implements PluginModule 
{


	@Override
	protected void configure() {
		super.configure();
		// Each line binds a presenter type to the concrete card or dialog class supplied wherever
		// that presenter is requested.
		bind(ClientInvoicesPresenter.class).to(ClientInvoicesDialog.class);
		bind(ExpenditurePresenter.class).to(ExpenditureInputCard.class);
		bind(IncomeInputPresenter.class).to(IncomeInputDialog.class);
		bind(InvoicePresenter.class).to(InvoiceCard.class);
		bind(InvoiceReceiptPresenter.class).to(InvoiceReceiptCard.class);
		bind(ReceiptPresenter.class).to(ReceiptCard.class);
		bind(SupplierPresenter.class).to(SupplierCard.class);
		bind(BankAccountPresenter.class).to(BankAccountCard.class);
		bind(DepositPresenter.class).to(DepositCard.class);

		
	}

	@Override
	protected void configureActions() {
		// Bound with no target, so the view model is supplied as its own class.
		bind(OpenPaymentsViewModel.class);
		// The action receives a label, an icon path, a tooltip and a number, in that order.
		bindAction().toInstance(new AdiAction("הפק חש-קבלה","resources/invoice_receipt_new_48.png","הפק חשבונית קבלה חדשה",2) {
			
			@Override
			public void doAction(AdiDesktopView shell) {
				// Passes a new, empty InvoiceReceipts object, so each use of the action starts a
				// fresh record.
				shell.showDialog(InvoiceReceiptPresenter.class, new InvoiceReceipts());	
			}
		});
		// Unlike the first action, this one passes two icon paths before its tooltip and number.
		bindAction().toInstance(new AdiAction("הנהלת חשבונות", "resources/address_book_big.png", "resources/address_book_small_32.png", "הנהלת חשבונות", 9) {
			
			@Override
			public void doAction(AdiDesktopView shell) {
				// Replaces the shell's main component instead of opening a dialog.
				shell.setComponent(accountingView.class);			
			}
		});
	}
		
}
