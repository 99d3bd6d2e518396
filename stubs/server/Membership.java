/*
 * Stand-in for the membership API (NetworkAddress.MEMBERSHIP_DOMAIN,
 * http://membership.example/user-mgt/api/user/), which is not to be had here. JDK only.
 *
 * Every call is a GET with its values in the query string; every answer is a JSON object with
 * errorCode (0 when it went well) and errorMsg otherwise. While the server runs it keeps the
 * accounts that register (password as the app sends it, MD5 in hex), the tokens given at login
 * (dropped at logout) and each account's link to a member record. The member records come from
 * data/membership.example/members.txt: an account is a guest until updateMembershipId names one
 * of their membership IDs. The grade shown is the higher of the record's grade and the grade this
 * year's spending reaches (Gold from HK$ 50,000, Platinum from HK$ 100,000); the next grade is the
 * one whose threshold is the next above the spending, and amountToUpgrade what is left to it
 * (nothing for a Platinum member).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Membership implements HttpHandler {

	private static final int GOLD = 50000;
	private static final int PLATINUM = 100000;

	private static class Account {
		String firstName, lastName, email, password, birthMonth, mobile, membershipId;
	}

	private final File members;
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> tokens = new HashMap<>();

	Membership(File members) {
		this.members = members;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String call = path.substring(path.indexOf("/api/user/") + "/api/user/".length());
		Map<String, String> p = StubServer.params(exchange.getRequestURI().getRawQuery());
		String json;
		synchronized (this) {
			json = answer(call, p);
		}
		if (json == null) {
			StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			StubServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String answer(String call, Map<String, String> p) throws IOException {
		switch (call) {
		case "register": {
			String[] needed = { "firstName", "lastName", "email", "password", "birthMonth", "mobile" };
			for (String name : needed) {
				if (p.getOrDefault(name, "").isEmpty()) {
					return error(6, "Please fill in " + name + ".");
				}
			}
			if (!p.get("birthMonth").matches("\\d+") || !p.get("mobile").matches("\\d+")) {
				return error(6, "Birth month and mobile number are numbers.");
			}
			if (accounts.containsKey(p.get("email"))) {
				return error(3, "This e-mail address is already registered.");
			}
			Account a = new Account();
			a.firstName = p.get("firstName");
			a.lastName = p.get("lastName");
			a.email = p.get("email");
			a.password = p.get("password");
			a.birthMonth = p.get("birthMonth");
			a.mobile = p.get("mobile");
			if (p.containsKey("membershipID") && record(p.get("membershipID")) != null) {
				a.membershipId = p.get("membershipID");
			}
			accounts.put(a.email, a);
			return ok("");
		}
		case "login": {
			Account a = accounts.get(p.get("userName"));
			if (a == null || !a.password.equals(p.get("password"))) {
				return error(1, "Wrong user name or password.");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, a);
			return ok(",\"token\":" + q(token));
		}
		case "forgotPwd":
			return accounts.containsKey(p.get("email")) ? ok("") : error(4, "This e-mail address is not registered.");
		default:
			break;
		}

		Account a = tokens.get(p.get("token"));
		if (a == null) {
			return error(2, "Please log in again.");
		}
		switch (call) {
		case "loginWithToken":
			return ok(",\"token\":" + q(p.get("token")));
		case "logout":
			tokens.remove(p.get("token"));
			return ok("");
		case "profile": {
			String[] r = record(a.membershipId);
			return ok(",\"firstName\":" + q(a.firstName) + ",\"lastName\":" + q(a.lastName) + ",\"email\":"
					+ q(a.email) + ",\"birthMonth\":" + a.birthMonth + ",\"mobile\":" + q(a.mobile) + ",\"membershipID\":"
					+ q(r == null ? "" : r[1]) + ",\"custID\":" + q(r == null ? "" : r[2]));
		}
		case "updateProfile":
			a.firstName = p.getOrDefault("firstName", a.firstName);
			a.lastName = p.getOrDefault("lastName", a.lastName);
			return ok("");
		case "resetPwd":
			if (!a.password.equals(p.get("password"))) {
				return error(1, "The current password is wrong.");
			}
			a.password = p.get("newPassword");
			return ok("");
		case "updateMembershipId":
			if (record(p.get("newMembershipID")) == null) {
				return error(5, "No member has this membership ID.");
			}
			a.membershipId = p.get("newMembershipID");
			return ok("");
		case "pointBalance": {
			String[] r = record(a.membershipId);
			int spending = r == null ? 0 : Integer.parseInt(r[4]);
			int reached = spending >= PLATINUM ? 2 : spending >= GOLD ? 1 : 0;
			int grade = r == null ? 0 : Math.max(reached, Integer.parseInt(r[5]));
			int next = spending < GOLD ? 1 : 2;
			int toUpgrade = grade == 2 ? 0 : Math.max(0, (spending < GOLD ? GOLD : PLATINUM) - spending);
			return ok(",\"custId\":" + q(r == null ? "" : r[2]) + ",\"firstName\":" + q(a.firstName) + ",\"lastName\":"
					+ q(a.lastName) + ",\"balance\":" + (r == null ? "0" : r[3]) + ",\"thisYearSpendingAmount\":"
					+ spending + ",\"membershipGrade\":" + grade + ",\"nextMembershipGrade\":" + next
					+ ",\"amountToUpgrade\":" + toUpgrade + ",\"membershipExpiryDate\":" + q(r == null ? "" : r[6]));
		}
		case "tx":
			return ok(",\"records\":" + history("point", a.membershipId, "refNo", "pointMoved"));
		case "spending/list":
			return ok(",\"records\":" + history("amount", a.membershipId, "saleOrderNo", "amount"));
		default:
			return null;
		}
	}

	/** The member line of this membership ID: member, membership ID, customer ID, balance, spending, grade, expiry. */
	private String[] record(String membershipId) throws IOException {
		for (String[] line : lines()) {
			if (line[0].equals("member") && line[1].equals(membershipId)) {
				return line;
			}
		}
		return null;
	}

	/** A JSON array of the point or amount lines of a member: kind, membership ID, date, reference, figure. */
	private String history(String kind, String membershipId, String refKey, String figureKey) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String[] line : lines()) {
			if (line[0].equals(kind) && line[1].equals(membershipId)) {
				json.append(json.length() > 1 ? "," : "").append("{\"date\":").append(q(line[2])).append(",\"")
						.append(refKey).append("\":").append(q(line[3])).append(",\"").append(figureKey).append("\":")
						.append(line[4]).append("}");
			}
		}
		return json.append("]").toString();
	}

	private String[][] lines() throws IOException {
		List<String> all = Files.readAllLines(members.toPath(), StandardCharsets.UTF_8);
		return all.stream().filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.trim().split("\\s+"))
				.toArray(String[][]::new);
	}

	private static String ok(String fields) {
		return "{\"errorCode\":0" + fields + "}";
	}

	private static String error(int code, String message) {
		return "{\"errorCode\":" + code + ",\"errorMsg\":" + q(message) + "}";
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
