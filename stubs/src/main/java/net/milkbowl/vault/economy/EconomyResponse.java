// Stand-in for the Vault API (not the real Vault): how a transaction went.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public final double amount;
	public final String errorMessage;
	private final boolean success;

	public EconomyResponse(double amount, boolean success, String errorMessage) {
		this.amount = amount;
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public boolean transactionSuccess() {
		return success;
	}
}
