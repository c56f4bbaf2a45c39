// Backend replacement (stubs/): the Plan endpoints, computed from the Store.
// Plans of the user's class, coupons that take a share off the net price (never all of it),
// and paid plans recorded only when the app reports a successful payment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static backend.AccountApi.str;

/**
 * Lists the plans for the user's course and quotes coupon prices, with the net price taken as
 * price minus discAmt and never below 1. A valid coupon takes its percent of the net price, capped
 * at net minus 1. For example, 100% on a net of 500 gives 499 off and 1 to pay. A purchase is
 * stored only for an active plan detail, a numeric amount, a "success" status and a non-empty
 * paymentId. A repeat of the same paymentId and plan returns "s" without adding a row. The current
 * plan is the unexpired purchase with the latest validUpto, comparing ISO date strings.
 */
class PlanApi {
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    static void register(Backend b) {
        Store s = b.store;
        b.route("api/planMaster/getPlans", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject h : s.where("planHeaders", "courseId", u.get("courseId").getAsInt())) {
                int headerId = h.get("planHeaderId").getAsInt();
                JsonObject head = new JsonObject();
                head.addProperty("planHeaderId", headerId);
                head.addProperty("userId", r.userId());
                head.add("planName", h.get("planName"));
                head.add("shortName", h.get("shortName"));
                JsonArray details = new JsonArray();
                for (JsonObject d : s.where("planDetails", "planHeaderId", headerId)) {
                    if (!d.get("active").getAsBoolean()) continue;
                    int price = d.get("price").getAsInt();
                    JsonObject o = new JsonObject();
                    o.addProperty("planDetailId", d.get("planDetailId").getAsInt());
                    o.addProperty("planHeaderId", headerId);
                    o.add("planDetailName", d.get("planDetailName"));
                    o.addProperty("totalMonth", d.get("totalMonth").getAsInt());
                    o.addProperty("price", price);
                    o.addProperty("discAmt", price - net(d));
                    o.addProperty("netPrice", net(d));
                    o.addProperty("strValidUptoDT", validUpto(d).format(SHOWN));
                    o.add("planDesc", d.get("planDesc"));
                    o.addProperty("active", true);
                    o.addProperty("userId", r.userId());
                    details.add(o);
                }
                JsonObject plan = new JsonObject();
                plan.add("planHeader", head);
                plan.add("listPlanDetail", details);
                list.add(plan);
            }
            JsonObject out = new JsonObject();
            out.add("listPlan", list);
            return out;
        });

        b.route("api/planMaster/getPayableAmt_byPlanDetailIdCouponCode", r -> {
            r.user();
            JsonObject d = detail(s, r.qInt("planDetailId"));
            String code = r.q("couponCode") == null ? "" : r.q("couponCode").trim();
            JsonObject c = code.isEmpty() ? null : s.find("coupons", "couponCode", code);
            String msg = "s";
            if (d == null) msg = "Plan not found";
            else if (c == null) msg = "Invalid coupon code";
            else if (c.get("validUpto").getAsString().compareTo(LocalDate.now().toString()) < 0) msg = "Coupon has expired";
            int net = d == null ? 0 : net(d);
            int off = msg.equals("s") ? Math.min(net * c.get("percent").getAsInt() / 100, net - 1) : 0;
            JsonObject pd = new JsonObject();
            pd.addProperty("price", d == null ? 0 : d.get("price").getAsInt());
            pd.addProperty("discAmt", off);
            pd.addProperty("netPrice", net - off);
            JsonObject out = new JsonObject();
            out.addProperty("msg", msg);
            out.add("planDetail", pd);
            return out;
        });

        b.route("api/paidUser/savePaidUser", r -> {
            int userId = r.userId();
            JsonObject in = r.json();
            JsonObject d = detail(s, in.has("planDetailId") ? in.get("planDetailId").getAsInt() : 0);
            JsonObject out = new JsonObject();
            out.addProperty("msg", "f");
            double amount;
            try {
                amount = Double.parseDouble(str(in, "amount"));
            } catch (NumberFormatException e) {
                return out;
            }
            String paymentId = str(in, "paymentId");
            if (d == null || !"success".equalsIgnoreCase(str(in, "payStatus")) || paymentId.isEmpty()) return out;
            out.addProperty("msg", "s");
            for (JsonObject p : s.where("paidUsers", "userId", userId)) {
                if (p.get("paymentId").getAsString().equals(paymentId)
                        && p.get("planDetailId").equals(d.get("planDetailId"))) return out;
            }
            int price = d.get("price").getAsInt();
            JsonObject h = s.find("planHeaders", "planHeaderId", d.get("planHeaderId").getAsInt());
            JsonObject p = new JsonObject();
            p.addProperty("userId", userId);
            p.add("courseId", h.get("courseId"));
            p.add("planHeaderId", h.get("planHeaderId"));
            p.add("planDetailId", d.get("planDetailId"));
            p.addProperty("purchaseDT", LocalDate.now().toString());
            p.addProperty("validUpto", validUpto(d).toString());
            p.addProperty("payStatus", str(in, "payStatus"));
            p.addProperty("orderId", str(in, "orderId"));
            p.addProperty("txnId", str(in, "txnId"));
            p.addProperty("paymentId", paymentId);
            p.addProperty("price", price);
            p.addProperty("netPrice", (int) amount);
            p.addProperty("couponCode", str(in, "couponCode"));
            p.addProperty("mode", amount > 0 ? "online" : "free");
            s.insert("paidUsers", "paidUserId", p);
            return out;
        });

        b.route("api/PaidUser/getListPaidPlanDetail", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject p : s.where("paidUsers", "userId", r.userId())) out.add(myPlan(s, p, u));
            return out;
        });

        b.route("api/PaidUser/getPaidPlanDetail", r -> {
            JsonObject u = r.user();
            JsonObject best = null;
            for (JsonObject p : s.where("paidUsers", "userId", r.userId())) {
                String to = p.get("validUpto").getAsString();
                if (to.compareTo(LocalDate.now().toString()) >= 0
                        && (best == null || to.compareTo(best.get("validUpto").getAsString()) > 0)) best = p;
            }
            return best == null ? new JsonObject() : myPlan(s, best, u);
        });

        b.route("plandetail", r -> {
            JsonObject d = detail(s, r.qInt("plandetailId"));
            if (d == null) return Backend.Res.html("<html><body><p>Plan not found</p></body></html>");
            JsonObject h = s.find("planHeaders", "planHeaderId", d.get("planHeaderId").getAsInt());
            return Backend.Res.html("<html><body><h3>" + h.get("planName").getAsString() + " - "
                    + d.get("planDetailName").getAsString() + "</h3><p>Rs. " + net(d) + " for "
                    + d.get("totalMonth").getAsInt() + " months</p>" + d.get("planDesc").getAsString() + "</body></html>");
        });
    }

    /** An active plan detail, or null. */
    static JsonObject detail(Store s, int id) {
        JsonObject d = s.find("planDetails", "planDetailId", id);
        return d != null && d.get("active").getAsBoolean() ? d : null;
    }

    /** The price after the plan's own discount; never below 1, so no plan is free. */
    static int net(JsonObject d) {
        return Math.max(1, d.get("price").getAsInt() - d.get("discAmt").getAsInt());
    }

    static LocalDate validUpto(JsonObject d) {
        return LocalDate.now().plusMonths(d.get("totalMonth").getAsInt());
    }


    static JsonObject myPlan(Store s, JsonObject p, JsonObject u) {
        JsonObject h = s.find("planHeaders", "planHeaderId", p.get("planHeaderId").getAsInt());
        JsonObject d = s.find("planDetails", "planDetailId", p.get("planDetailId").getAsInt());
        int price = p.get("price").getAsInt(), paid = p.get("netPrice").getAsInt();
        String to = p.get("validUpto").getAsString();
        JsonObject o = new JsonObject();
        o.add("paidUserId", p.get("paidUserId"));
        o.add("userId", p.get("userId"));
        o.add("planHeaderId", p.get("planHeaderId"));
        o.add("planDetailId", p.get("planDetailId"));
        o.add("username", u.get("username"));
        o.add("mobileNo", u.get("mobile"));
        o.add("planName", h.get("planName"));
        o.add("planDetailName", d.get("planDetailName"));
        o.addProperty("price", String.valueOf(price));
        o.addProperty("discAmt", String.valueOf(price - paid));
        o.addProperty("netPrice", String.valueOf(paid));
        o.add("payStatus", p.get("payStatus"));
        o.add("mode", p.get("mode"));
        o.addProperty("strPurchaseDT", LocalDate.parse(p.get("purchaseDT").getAsString()).format(SHOWN));
        o.addProperty("strValidUptoDT", LocalDate.parse(to).format(SHOWN));
        o.addProperty("remarks", "");
        o.addProperty("active", to.compareTo(LocalDate.now().toString()) >= 0);
        o.add("couponCode", p.get("couponCode"));
        return o;
    }
}
