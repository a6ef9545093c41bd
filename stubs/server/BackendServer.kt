/*
 * Stand-in for the app's REST backend (newsstands catalogue, entitlements, fulfillment, latest news,
 * sign-in and the account's password, guest merge and payment country, orders with coupons, payment methods, the reader SDK's issue files and bookmarks), the analytics collector and the link
 * service's API (HTTPS, on its own setting), which can't be had here. An HTTP server on 127.0.0.1 serving exactly the endpoints of the
 * app's Retrofit services (com.calnovo.baseapplication.common.data.webservice.configuration.api),
 * from an in-memory store seeded by backend-data.json. Run by the tests and the start.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID

/**
 * Answers the app's backend, analytics and link-service calls over HTTP on the loopback address,
 * from an in-memory JSON store loaded once from backend-data.json. Each request has the base path
 * stripped, then goes to the first route whose method matches and whose regex matches the whole
 * path. The handler runs under this instance's lock and reads or changes the shared store. Its
 * reply is sent plain, inside a data-and-pagination object, or inside a status-and-data object. A
 * Failure becomes its own status with an error object, and any other runtime error becomes 400. An
 * optional HTTPS server on the link service's port uses the same routes and store. Its self-signed
 * certificate is made once per JVM and set as HttpsURLConnection's default. Tests read what was
 * recorded through events(), links() and bookmarks().
 */
class BackendServer private constructor(port: Int, private val base: String, linkService: URI?) {

    private class Failure(val status: Int, val code: String, message: String) : Exception(message)

    private class Call(val path: List<String>, val query: Map<String, String>, val body: JsonElement?) {
        fun q(name: String) = query[name]?.takeIf { it.isNotEmpty() }
        fun int(name: String) = q(name)?.toInt()
        fun id(index: Int) = path[index].toLong()
    }

    private class Reply(val data: JsonElement, val pagination: JsonObject? = null, val plain: Boolean = false, val headers: Map<String, String> = emptyMap())

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val db: JsonObject = javaClass.getResourceAsStream("/backend-data.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val tokens = mutableMapOf<String, Long>()
    private val events = mutableListOf<JsonObject>()
    private val links = mutableListOf<JsonObject>()
    private val linkBase = linkService?.toString()?.trimEnd('/')
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    private val routes: List<Triple<String, Regex, (Call) -> Reply>> = listOf(
        route("POST", "v2/newsstands/\\d+/users/\\d+/follows") { follow(it) },
        route("DELETE", "v2/newsstands/\\d+/users/\\d+/follows") { unfollow(it) },
        route("GET", "v2/newsstands/\\d+/users/\\d+/follows") { c ->
            Reply(follows(c.id(4)).filter { matches(it, "resource_type", c.q("resource_type")) && matches(it, "resource_id", c.q("resource_id")) }.arr())
        },
        route("GET", "v3/users/\\d+/follows") { c -> page(follows(c.id(2)).filter { matches(it, "resource_type", c.q("resource_type")) }, c) },
        route("GET", "v2/countries/match") { c -> project(c.int("project_id")); Reply(listOf(matchCountry(c.q("device_country"))).arr()) },
        route("GET", "v2/countries/restrictions") { c ->
            val pub = publication(c.int("publication_id"))
            Reply(pub["restricted_in"].asJsonArray.map { it.asString }.filter { c.q("country_code") == null || it == c.q("country_code") }
                .map { obj("publication_id" to pub["id"], "country" to country(it)) }.arr())
        },
        route("GET", "v2/projects/\\d+/newsstand") { c -> project(c.id(2).toInt()); Reply(strip(newsstandFor(c.q("country_code")))) },
        route("GET", "v2/newsstands") { c ->
            project(c.int("project_id"))
            Reply(list("newsstands").filter { c.q("country_code") == null || c.q("country_code") in it["countries"].asJsonArray.map { e -> e.asString } }
                .take(c.int("limit") ?: 100).map { strip(it) }.arr())
        },
        route("GET", "v2/newsstands/\\d+/prices") { c ->
            val found = prices(c).filter { price -> c.q("filters")?.split(",")?.all { f -> f.split(":").let { matches(price, it[0], it[1]) } } ?: true }
            Reply(obj("total" to found.size, "prices" to found.take(c.int("limit") ?: found.size).map { priceDto(it) }.arr()))
        },
        route("GET", "v2/projects/\\d+/configuration") { c -> Reply(project(c.id(2).toInt())) },
        route("PUT", "v2/archive") { archive(it, ARCHIVED) },
        route("DELETE", "v2/archive") { archive(it, ACTIVE) },
        route("GET", "v2/newsstands/\\d+/users/\\d+/library") { library(it) },
        route("GET", "v2/newsstands/\\d+/categories") { c ->
            newsstand(c.id(2))
            val sorted = list("categories").sortedBy { it["name"].asString }.let { if (c.q("sort") == "-name") it.reversed() else it }
            Reply(sorted.take(c.int("limit") ?: 100).arr())
        },
        route("GET", "v2/newsstands/\\d+/lists/[^/]+") { c ->
            val stand = newsstand(c.id(2))
            val list = storefrontLists().firstOrNull { it["code"].asString == c.path[4] } ?: throw Failure(404, "list_not_found", "No list ${c.path[4]}")
            Reply(compactList(list, stand, c.int("page") ?: 1, c.int("limit") ?: 20))
        },
        route("GET", "v2/newsstands/\\d+/issues/\\d+") { c -> Reply(issueDto(issue(c.id(4).toInt(), newsstand(c.id(2))), c)) },
        route("POST", "users/\\d+/bookmarks") { syncBookmarks(it) },
        route("GET", "issues/\\d+/file") { c ->
            val issue = issue(c.id(1).toInt())
            Reply(issue, plain = true, headers = mapOf("X-Publication-Id" to issue["publication_id"].asString))
        },
        route("GET", "v2/newsstands/\\d+/issues/\\d+/toc") { c ->
            val issue = issue(c.id(4).toInt(), newsstand(c.id(2)))
            Reply(obj("issue_id" to issue["id"], "publication_id" to issue["publication_id"], "stories" to issue["stories"]))
        },
        route("GET", "v2/newsstands/\\d+/publications/\\d+") { c -> Reply(publicationDto(publication(c.id(4).toInt(), newsstand(c.id(2))), c)) },
        route("GET", "v2/newsstands/\\d+/publications/\\d+/issues") { c ->
            val pub = publication(c.id(4).toInt(), newsstand(c.id(2)))
            val found = issuesOf(pub).filter { c.int("issue_type") in listOf(null, 0, it["type"].asInt) }.sortedBy { it["cover_date"].asString }
            page((if (c.q("sort") == "cover_date") found else found.reversed()).map { publicationIssue(it) }, c, v3 = false)
        },
        route("GET", "v2/newsstands/\\d+/storefront") { c ->
            val stand = newsstand(c.id(2))
            val sf = db["storefront"].asJsonObject
            Reply(obj("id" to sf["id"], "name" to sf["name"], "lists" to storefrontLists().map { compactList(it, stand, 1, 20) }.arr()))
        },
        route("GET", "v2/newsstands/\\d+/search/publications") { c -> searchPublications(c) },
        route("GET", "v2/newsstands/\\d+/search/stories") { c -> searchStories(c) },
        route("POST", "v2/newsstands/\\d+/users") { c -> newsstand(c.id(2)); signUp(c.body!!.asJsonObject) },
        route("GET", "v2/newsstands/\\d+/users/email") { c ->
            newsstand(c.id(2))
            Reply(obj("email" to c.q("email"), "registered" to (userByEmail(c.q("email")) != null)))
        },
        route("GET", "v2/users/\\d+/access") { c ->
            val userId = user(c.id(2))["id"].asLong
            Reply(entitlements(userId).filter { it["status"].asInt == ACTIVE }.map {
                obj("issue_id" to it["issue_id"], "publication_id" to issue(it["issue_id"].asInt)["publication_id"],
                    "access_type" to if (it["checkout"].asBoolean) "checkout" else "entitlement")
            }.arr())
        },
        route("POST", "v2/checkouts") { checkout(it.body!!.asJsonObject) },
        route("DELETE", "v2/users/\\d+/checkouts/\\d+") { c -> project(c.int("project_id")); endCheckout(user(c.id(2))["id"].asLong, c.id(4).toInt()) },
        route("GET", "v2/users/\\d+/issues/\\d+/verification") { c -> project(c.int("project_id")); verify(user(c.id(2))["id"].asLong, issue(c.id(4).toInt())) },
        route("GET", "v2/users/\\d+/subscriptions/(bundles|issues)") { c ->
            val type = if (c.path[4] == "bundles") "bundle" else "issue"
            Reply(subscriptions(user(c.id(2))["id"].asLong).filter {
                it["type"].asString == type && flag(c.q("auto_renew"), it["auto_renew"]) && flag(c.q("active"), it["active"])
            }.arr())
        },
        route("GET", "v2/subscriptions") { c ->
            val pub = issue(c.int("issue_id")!!)["publication_id"].asInt
            val userId = c.q("user_id")?.toLong() ?: throw Failure(400, "user_required", "No user given")
            Reply(subscriptions(user(userId)["id"].asLong).filter { it["type"].asString == "bundle" || it["publication_id"].asInt == pub }.arr())
        },
        route("GET", "v2/latest-news") { c ->
            tokens[c.q("access_token")] ?: throw Failure(401, "invalid_token", "Unknown access token")
            Reply(obj("news" to list("latest_news").sortedByDescending { it["publication_date"].asLong }.take(c.int("limit") ?: 20).arr()), plain = true)
        },
        route("POST", "v2/auth/gigya") { signIn(it.body!!.asJsonObject) },
        route("POST", "v2/auth/external") { externalSignIn(it.body!!.asJsonObject) },
        route("POST", "v2/auth/password/recovery") { c -> recoverPassword(c.body!!.asJsonObject) },
        route("PUT", "v2/users/\\d+/password") { c -> changePassword(user(c.id(2)), c.body!!.asJsonObject) },
        route("POST", "v2/users/\\d+/guest/merge") { c -> mergeGuest(user(c.id(2))["id"].asLong, c.body!!.asJsonObject) },
        route("PUT", "v2/users/\\d+/payment_profile") { c -> Reply(paymentProfile(user(c.id(2))).apply { c.body!!.asJsonObject.entrySet().forEach { (k, v) -> add(k, v) } }) },
        route("GET", "v2/users/\\d+/payment_profile") { c -> Reply(paymentProfile(user(c.id(2)))) },
        route("POST", "v2/orders") { order(it.body!!.asJsonObject) },
        route("POST", "v2/orders/promo") { order(it.body!!.asJsonObject) },
        route("POST", "v2/orders/google_iap") { throw Failure(402, "purchase_not_verified", "Google Play can't be reached to check the purchase") },
        route("GET", "v2/users/\\d+/payment_methods") { c -> Reply(user(c.id(2))["payment_method"] ?: obj()) },
        route("POST", "v2/users/\\d+/payment_methods") { c -> savePaymentMethod(user(c.id(2)), c.body!!.asJsonObject) },
        route("DELETE", "v2/users/\\d+/payment_methods/\\d+") { c -> deletePaymentMethod(user(c.id(2)), c.id(4)) },
        route("POST", "v2/users/\\d+/payment_methods/client_token") { c -> Reply(obj("token" to "client-token-${user(c.id(2))["id"]}")) },
        // the reader SDK's content of an issue
        route("GET", "issues/\\d+/content") { c ->
            val issue = issue(c.id(1).toInt())
            val pub = publication(issue["publication_id"].asInt)
            Reply(obj("issue_id" to issue["id"], "issue_name" to issue["name"], "cover_image" to issue["cover_image"], "publication_id" to pub["id"],
                "publication_name" to pub["name"], "stories" to issue["stories"]), plain = true)
        },
        // the analytics collector (Snowplow's POST path): each event of the batch is recorded
        route("POST", "com.snowplowanalytics.snowplow/tp2") { c -> events.addAll(c.body!!.asJsonObject["data"].asJsonArray.map { it.asJsonObject }); Reply(JsonObject(), plain = true) },
        // the link service (Branch's API): a session for the device, and short links built from the request
        route("POST", "v1/(install|open)") {
            Reply(obj("session_id" to UUID.randomUUID().toString(), "randomized_bundle_token" to "1", "randomized_device_token" to "1", "link" to "$linkBase/l", "data" to "{}"), plain = true)
        },
        route("POST", "v1/url") { c -> Reply(obj("url" to "$linkBase/l/${links.size + 1}").also { links.add(c.body!!.asJsonObject) }, plain = true) }
    )

    val port: Int get() = server.address.port

    private val linkServer = linkService?.let { uri ->
        HttpsServer.create(InetSocketAddress("127.0.0.1", uri.port), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls ?: selfSignedTls().also { tls = it })
            createContext("/") { exchange -> exchange.use { handle(it, uri.path.trim('/')) } }
            start()
        }
    }

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it, base) } }
        server.start()
    }

    fun stop() {
        server.stop(0)
        linkServer?.stop(0)
    }

    /** What the collector received, in order. */
    fun events(): List<JsonObject> = synchronized(this) { events.toList() }

    /** The link requests answered, in order (link n is /l/n). */
    fun links(): List<JsonObject> = synchronized(this) { links.toList() }

    /** A certificate for 127.0.0.1 made by the JDK's keytool (once); this JVM (the app's host) trusts it. */
    private fun selfSignedTls(): SSLContext {
        val file = File.createTempFile("link-service", ".p12").apply { delete(); deleteOnExit() }
        val password = UUID.randomUUID().toString()
        ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "link", "-keyalg", "RSA",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", password, "-keypass", password).inheritIO().start().waitFor()
        val keys = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password.toCharArray()) } }
        val trusted = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null); setCertificateEntry("link", keys.getCertificate("link")) }
        return SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password.toCharArray()) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }.trustManagers, null)
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory)
        }
    }

    private fun route(method: String, pattern: String, handler: (Call) -> Reply) = Triple(method, Regex(pattern), handler)

    private fun handle(exchange: HttpExchange, base: String) {
        val uri = exchange.requestURI
        val path = uri.rawPath.trim('/').removePrefix(base).trim('/')
        val query = uri.rawQuery?.split("&")?.filter { it.contains("=") }
            ?.associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") } ?: emptyMap()
        val text = exchange.requestBody.reader().readText()
        var headers = emptyMap<String, String>()
        val (status, reply) = try {
            val (_, _, handler) = routes.firstOrNull { it.first == exchange.requestMethod && it.second.matches(path) }
                ?: throw Failure(404, "not_found", "No endpoint ${exchange.requestMethod} $path")
            val result = synchronized(this) { handler(Call(path.split("/"), query, if (text.isBlank()) null else JsonParser.parseString(text))) }
            headers = result.headers
            200 to when {
                result.plain -> result.data
                result.pagination != null -> obj("data" to result.data, "pagination" to result.pagination)
                else -> obj("status" to true, "data" to result.data)
            }
        } catch (e: Failure) {
            e.status to obj("status" to false, "error" to obj("code" to e.code, "message" to e.message))
        } catch (e: RuntimeException) {
            400 to obj("status" to false, "error" to obj("code" to "bad_request", "message" to e.toString()))
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    // ---- store lookups ----

    private fun list(name: String): MutableList<JsonObject> = db[name].asJsonArray.map { it.asJsonObject }.toMutableList()

    private fun add(name: String, item: JsonObject): JsonObject = item.also { db[name].asJsonArray.add(it) }

    private fun nextId(name: String) = (list(name).maxOfOrNull { it["id"].asLong } ?: 0) + 1

    private fun project(id: Int?): JsonObject = db["project"].asJsonObject.takeIf { it["project_id"].asInt == id }
        ?: throw Failure(404, "project_not_found", "No project $id")

    private fun newsstand(id: Long) = list("newsstands").firstOrNull { it["id"].asLong == id } ?: throw Failure(404, "newsstand_not_found", "No newsstand $id")

    private fun newsstandFor(countryCode: String?) =
        list("newsstands").firstOrNull { stand -> stand["countries"].asJsonArray.any { it.asString == countryCode } || stand["locale_code"].asString == countryCode }
            ?: list("newsstands").first()

    private fun publication(id: Int?, newsstand: JsonObject? = null) = list("publications").firstOrNull {
        it["id"].asInt == id && (newsstand == null || it["newsstands"].asJsonArray.any { n -> n == newsstand["id"] })
    } ?: throw Failure(404, "publication_not_found", "No publication $id")

    private fun issue(id: Int, newsstand: JsonObject? = null) = list("issues").firstOrNull { it["id"].asInt == id }
        ?.also { publication(it["publication_id"].asInt, newsstand) } ?: throw Failure(404, "issue_not_found", "No issue $id")

    private fun issuesOf(publication: JsonObject) = list("issues").filter { it["publication_id"] == publication["id"] }

    private fun latestIssue(publication: JsonObject) = issuesOf(publication).maxByOrNull { it["cover_date"].asString }

    private fun user(id: Long) = list("users").firstOrNull { it["id"].asLong == id } ?: throw Failure(404, "user_not_found", "No user $id")

    private fun userByEmail(email: String?) = list("users").firstOrNull { it["email"].asString.equals(email, ignoreCase = true) }

    private fun follows(userId: Long) = user(userId).let { list("follows").filter { it["user_id"].asLong == userId } }

    private fun entitlements(userId: Long) = list("entitlements").filter { it["user_id"].asLong == userId }

    private fun subscriptions(userId: Long) = list("subscriptions").filter { it["user_id"].asLong == userId }

    private fun storefrontLists() = db["storefront"].asJsonObject["lists"].asJsonArray.map { it.asJsonObject }

    private fun prices(c: Call) = list("prices").filter {
        matches(it, "distribution_platform", c.q("distribution_platform")) && matches(it, "country", c.q("country_code")) && matches(it, "currency", c.q("currency_code"))
    }

    // ---- operations ----

    private fun follow(c: Call): Reply {
        val userId = user(c.id(4))["id"].asLong
        return Reply(c.body!!.asJsonArray.map { it.asJsonObject }.map { request ->
            follows(userId).firstOrNull { matches(it, "resource_type", request["resource_type"].asString) && it["resource_id"] == request["resource_id"] }
                ?: add("follows", obj("id" to UUID.randomUUID().toString(), "user_id" to userId, "resource_type" to request["resource_type"],
                    "resource_id" to request["resource_id"], "created_at" to now()))
        }.arr())
    }

    private fun unfollow(c: Call): Reply {
        val ids = c.body!!.asJsonArray.map { it.asString }
        val gone = follows(c.id(4)).filter { it["id"].asString in ids }
        db["follows"].asJsonArray.removeAll { it in gone }
        return Reply(gone.map { it["id"] }.arr())
    }

    private fun archive(c: Call, status: Int) = Reply(c.body!!.asJsonArray.map { it.asJsonObject }.map { item ->
        val entitlement = entitlements(user(item["user_id"].asLong)["id"].asLong).firstOrNull { it["issue_id"] == item["issue_id"] }
            ?: throw Failure(404, "entitlement_not_found", "Issue ${item["issue_id"]} is not in the library")
        entitlement.addProperty("status", status)
        issueDto(issue(item["issue_id"].asInt), null)
    }.arr())

    /** The reader SDK's bookmark sync: the device's bookmarks replace the reader's same ones (deleted ones go), all come back. */
    private fun syncBookmarks(c: Call): Reply {
        val userId = user(c.id(1))["id"].asLong
        val stored = db["bookmarks"].asJsonArray
        c.body!!.asJsonArray.map { it.asJsonObject }.forEach { sent ->
            stored.removeAll { b -> b.asJsonObject.let { it["user_id"].asLong == userId && listOf("issue_id", "story_id", "pdf_index").all { k -> it[k] == sent[k] } } }
            if (!sent["deleted"].asBoolean) stored.add(sent.deepCopy().apply { remove("deleted"); addProperty("user_id", userId) })
        }
        return Reply(bookmarks(userId).arr())
    }

    /** The reader's bookmarks on the SDK's backend. */
    fun bookmarks(userId: Long): List<JsonObject> = synchronized(this) { list("bookmarks").filter { it["user_id"].asLong == userId } }

    private fun library(c: Call): Reply {
        val userId = user(c.id(4))["id"].asLong
        val from = c.q("from_date")?.let { if (it.all(Char::isDigit)) Instant.ofEpochMilli(it.toLong()) else Instant.parse(it) }
        // an ended checkout is still listed, as no longer checked out, so each device drops it
        val found = entitlements(userId).filter { (it["status"].asInt != REVOKED || it["checkout"].asBoolean) && (from == null || !Instant.parse(it["entitled_at"].asString).isBefore(from)) }
            .sortedBy { it["entitled_at"].asString }
        return page((if (c.q("sort") == "entitled_at") found else found.reversed()).map { entitlement ->
            val issue = issue(entitlement["issue_id"].asInt)
            val checkout = entitlement["checkout"].asBoolean
            obj("id" to issue["id"], "name" to issue["name"], "cover_image" to issue["cover_image"], "cover_date" to issue["cover_date"],
                "status" to issue["status"], "is_checkout" to checkout, "checkout" to if (checkout) obj("is_checked_out" to (entitlement["status"].asInt != REVOKED)) else JsonNull.INSTANCE,
                "entitlement" to obj("id" to entitlement["id"], "status" to entitlement["status"], "entitled_at" to entitlement["entitled_at"]),
                "publication" to if (c.q("include_publication") == "1") publicationRef(issue) else JsonNull.INSTANCE)
        }, c, v3 = false)
    }

    private fun checkout(request: JsonObject): Reply {
        project(request["project_id"].asInt)
        val userId = user(request["user_id"].asLong)["id"].asLong
        val issue = issue(request["issue_id"].asString.toInt())
        if (entitlements(userId).any { it["issue_id"] == issue["id"] && it["status"].asInt != REVOKED }) {
            throw Failure(409, "already_entitled", "Issue ${issue["id"]} is already in the library")
        }
        db["entitlements"].asJsonArray.removeAll { e -> e.asJsonObject.let { it["user_id"].asLong == userId && it["issue_id"] == issue["id"] } } // an ended one
        add("entitlements", obj("id" to nextId("entitlements"), "user_id" to userId, "issue_id" to issue["id"], "status" to ACTIVE,
            "checkout" to (request["subscription_type"].asInt != 0), "entitled_at" to now()))
        return Reply(request)
    }

    /** Ends the user's checkout of the issue (a revoked checkout). */
    private fun endCheckout(userId: Long, issueId: Int): Reply {
        val checkout = entitlements(userId).firstOrNull { it["issue_id"].asInt == issueId && it["checkout"].asBoolean && it["status"].asInt != REVOKED }
            ?: throw Failure(404, "checkout_not_found", "Issue $issueId is not checked out")
        checkout.addProperty("status", REVOKED)
        return Reply(JsonPrimitive(true))
    }

    /** A publication's subscription opens the issues from its first one, the latest when it was taken, on. */
    private fun verify(userId: Long, issue: JsonObject): Reply {
        val entitlement = entitlements(userId).firstOrNull { it["issue_id"] == issue["id"] && it["status"].asInt != REVOKED }
        val subscribed = subscriptions(userId).any { it["active"].asBoolean && (it["type"].asString == "bundle" ||
            it["publication_id"] == issue["publication_id"] && issue["cover_date"].asString >= it["first_cover_date"].asString) }
        val type = when {
            entitlement?.get("checkout")?.asBoolean == true -> "checkout"
            entitlement != null -> "entitlement"
            else -> "no_access"
        }
        return Reply(obj("issue_id" to issue["id"], "allow" to (entitlement != null || subscribed), "access_type" to type, "checked_out" to (type == "checkout")))
    }

    /** Card and PayPal items need a nonce the payment service authorised; items free after their coupon don't. */
    private fun order(request: JsonObject): Reply {
        val order = request["order"].asJsonObject
        val userId = user(order["user_id"].asLong)["id"].asLong
        var total = 0.0
        var currency: JsonElement? = null
        val products = request["items"].asJsonArray.map { it.asJsonObject }.map { item ->
            val price = list("prices").firstOrNull { it["id"] == item["price_id"] && it["product_id"] == item["product_id"] }
                ?: throw Failure(404, "price_not_found", "No price ${item["price_id"]} for product ${item["product_id"]}")
            val coupon = item["coupon_id"]?.let { id -> list("coupons").firstOrNull { it["id"] == id && it["product_id"] == price["product_id"] }
                ?: throw Failure(422, "coupon_not_applicable", "Coupon $id does not apply to product ${price["product_id"]}") }
            total += afterCoupon(price["display_price"].asDouble, coupon)
            currency = price["currency"]
            list("products").first { it["id"] == price["product_id"] }
        }
        if (total > 0 && order["payment_method_nonce"]?.takeIf { !it.isJsonNull }?.asString !in AUTHORISED_NONCES) {
            throw Failure(402, "payment_declined", "The payment was not authorised")
        }
        products.forEach { grant(userId, it) }
        return Reply(add("orders", obj("id" to nextId("orders"), "user_id" to userId, "status" to "completed", "total" to total,
            "currency" to obj("code" to currency), "items" to request["items"])))
    }

    private fun grant(userId: Long, product: JsonObject) {
        if (product["type"].asInt == SUBSCRIPTION) {
            add("subscriptions", obj("id" to nextId("subscriptions"), "user_id" to userId, "product_id" to product["id"],
                "publication_id" to product["publication_id"], "type" to "issue", "auto_renew" to true, "active" to true,
                "first_cover_date" to latestIssue(publication(product["publication_id"].asInt))!!["cover_date"]))
        } else if (entitlements(userId).none { it["issue_id"] == product["issue_id"] && it["status"].asInt != REVOKED }) {
            add("entitlements", obj("id" to nextId("entitlements"), "user_id" to userId, "issue_id" to product["issue_id"], "status" to ACTIVE,
                "checkout" to false, "entitled_at" to now()))
        }
    }

    private fun coupon(campaignCode: String?, productId: JsonElement?) =
        list("coupons").firstOrNull { it["campaign_code"].asString == campaignCode && it["product_id"] == productId }

    /** type 1 makes the product free, type 2 takes amount_one percent off. */
    private fun afterCoupon(amount: Double, coupon: JsonObject?) = when (coupon?.get("type")?.asInt) {
        1 -> 0.0
        2 -> amount * (100 - coupon["amount_one"].asDouble) / 100
        else -> amount
    }

    /** The payment service vaults the method behind an authorised nonce; the profile keeps what it reports of it. */
    private fun savePaymentMethod(user: JsonObject, request: JsonObject): Reply {
        val type = when (request["payment_method_nonce"]?.takeIf { !it.isJsonNull }?.asString) {
            in CARD_NONCES -> "credit_card"
            in PAYPAL_NONCES -> "paypal"
            else -> throw Failure(422, "payment_method_refused", "The payment method was not authorised")
        }
        val id = user["payment_method"]?.asJsonObject?.get("id")?.asLong
            ?: ((list("users").mapNotNull { it["payment_method"]?.asJsonObject?.get("id")?.asLong }.maxOrNull() ?: 0) + 1)
        val method = obj("id" to id, "type" to type, "provider" to if (type == "paypal") "PayPal" else "Visa",
            "last4" to if (type == "paypal") null else "1881", "email_paypal" to if (type == "paypal") user["email"] else null,
            "first_name" to request["first_name"], "last_name" to request["last_name"], "address" to request["address"],
            "city" to request["city"], "province_code" to request["province_code"], "zip_code" to request["zip_code"],
            "country_code" to request["country_code"])
        user.add("payment_method", method)
        return Reply(method)
    }

    /** Refused while a subscription renews on the method. */
    private fun deletePaymentMethod(user: JsonObject, id: Long): Reply {
        if (user["payment_method"]?.asJsonObject?.get("id")?.asLong != id) throw Failure(404, "payment_method_not_found", "No payment method $id")
        if (subscriptions(user["id"].asLong).any { it["auto_renew"].asBoolean && it["active"].asBoolean }) {
            throw Failure(409, "auto_renewable_subscription", "A subscription renews on this payment method")
        }
        user.remove("payment_method")
        return Reply(JsonPrimitive(true))
    }

    private fun signUp(request: JsonObject): Reply {
        project(request["project_id"].asInt)
        val email = request["email"]?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.contains("@") } ?: throw Failure(400, "invalid_email", "A valid email is needed")
        val password = request["password"]?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.length >= 6 }
            ?: throw Failure(400, "invalid_password", "The password needs 6 characters or more")
        if (userByEmail(email) != null) throw Failure(409, "email_taken", "An account with $email exists")
        val user = add("users", obj("id" to nextId("users"), "email" to email, "password" to password, "first_name" to request["first_name"],
            "newsletter" to request["newsletter"], "directory_id" to request["directory_id"], "project_id" to request["project_id"]))
        return Reply(obj("user_id" to user["id"], "email" to email, "access_token" to token(user)))
    }

    private fun signIn(request: JsonObject): Reply {
        val user = userByEmail(request["login_id"].asString)?.takeIf { it["directory_id"] == request["directory_id"] }
            ?: throw Failure(404, "account_not_found", "No account ${request["login_id"].asString}")
        if (user["password"].asString != request["password"].asString) throw Failure(401, "invalid_credentials", "Wrong password")
        return Reply(obj("user_id" to user["id"], "email" to user["email"], "first_name" to user["first_name"], "access_token" to token(user)))
    }

    /** A web login page's answer: the account it names, vouched for by the page's remote identifier. */
    private fun externalSignIn(request: JsonObject): Reply {
        val user = list("users").firstOrNull { it["id"].asString == request["user_id"].asString && it["remote_identifier"]?.takeIf { r -> !r.isJsonNull } == request["remote_identifier"] }
            ?: throw Failure(401, "invalid_external_login", "The login page did not vouch for user ${request["user_id"].asString}")
        return Reply(obj("user_id" to user["id"], "email" to user["email"], "first_name" to user["first_name"], "access_token" to token(user)))
    }

    private fun recoverPassword(request: JsonObject): Reply {
        val user = userByEmail(request["email"].asString) ?: throw Failure(404, "account_not_found", "No account ${request["email"].asString}")
        user.addProperty("password_reset", UUID.randomUUID().toString())
        return Reply(obj("message" to "We sent password reset instructions to ${user["email"].asString}"))
    }

    private fun changePassword(user: JsonObject, request: JsonObject): Reply {
        if (user["password"].asString != request["old_password"].asString) throw Failure(401, "invalid_credentials", "Wrong password")
        val password = request["new_password"].asString.takeIf { it.length >= 6 } ?: throw Failure(400, "invalid_password", "The password needs 6 characters or more")
        user.addProperty("password", password)
        return Reply(obj("user_id" to user["id"]))
    }

    /** Moves a guest's entitlements onto the signed-in account; the guest is gone afterwards. */
    private fun mergeGuest(userId: Long, request: JsonObject): Reply {
        val guest = user(request["guest_id"].asLong).takeIf { it["guest"]?.asBoolean == true } ?: throw Failure(400, "not_a_guest", "Not a guest account")
        val moved = entitlements(guest["id"].asLong).onEach { it.addProperty("user_id", userId) }
        db["users"].asJsonArray.remove(guest)
        return Reply(obj("merged" to moved.size))
    }

    private fun paymentProfile(user: JsonObject): JsonObject = user["payment_profile"]?.asJsonObject ?: obj().also { user.add("payment_profile", it) }

    private fun searchPublications(c: Call): Reply {
        val stand = newsstand(c.id(2))
        val words = words(c.q("q"))
        val found = list("publications").filter { pub ->
            pub["newsstands"].asJsonArray.contains(stand["id"]) && matches(pub, "locale", c.q("language_code")) &&
                (c.int("category_id") == null || pub["category_ids"].asJsonArray.any { it.asInt == c.int("category_id") })
        }.map { it to score(words, it["name"].asString, 2) + score(words, it["description"].asString, 1) }
            .filter { words.isEmpty() || it.second > 0 }.sortedByDescending { it.second }.map { (pub, _) ->
                obj("id" to pub["id"], "name" to pub["name"], "description" to pub["description"], "language_code" to pub["locale"],
                    "latest_issue" to latestIssue(pub)?.let { publicationIssue(it) })
            }
        return page(found, c, v3 = false)
    }

    private fun searchStories(c: Call): Reply {
        val stand = newsstand(c.id(2))
        val filters = c.q("filter")?.split("AND")?.map { it.substringBefore(":") to it.substringAfter(":") } ?: emptyList()
        val words = words(c.q("q"))
        val found = list("issues").filter { issue -> list("publications").any { it["id"] == issue["publication_id"] && it["newsstands"].asJsonArray.contains(stand["id"]) } }
            .flatMap { issue -> issue["stories"].asJsonArray.map { issue to it.asJsonObject } }
            .filter { (issue, story) -> filters.all { (key, value) -> if (key.startsWith("issue_")) matches(issue, key.removePrefix("issue_"), value) else matches(story, key, value) } }
            .map { (issue, story) -> Triple(issue, story, score(words, story["title"].asString, 2) + score(words, story["excerpt"].asString, 1)) }
            .filter { words.isNotEmpty() && it.third > 0 }.sortedByDescending { it.third }
            .map { (issue, story, _) ->
                obj("id" to story["id"], "title" to story["title"], "excerpt" to story["excerpt"], "issue_id" to issue["id"], "issue_name" to issue["name"],
                    "publication_id" to issue["publication_id"], "publication_name" to publication(issue["publication_id"].asInt)["name"])
            }
        return page(found, c, v3 = false)
    }

    // ---- shapes ----

    private fun strip(newsstand: JsonObject) = newsstand.deepCopy().apply { remove("countries") }

    private fun matchCountry(deviceCountry: String?): JsonObject {
        val countries = db["project"].asJsonObject["countries"].asJsonArray.map { it.asJsonObject }
        val served = countries.firstOrNull { it["code"].asString == deviceCountry }
        return obj("device_country" to deviceCountry, "country" to (served ?: country(db["project"].asJsonObject["default_country"].asString)), "match" to (served != null))
    }

    private fun country(code: String) = db["project"].asJsonObject["countries"].asJsonArray.map { it.asJsonObject }
        .firstOrNull { it["code"].asString == code } ?: obj("code" to code, "name" to code)

    private fun priceDto(price: JsonObject, campaignCode: String? = null) = obj("id" to price["id"], "publication_id" to price["publication_id"], "product_id" to price["product_id"],
        "product_type" to price["product_type"], "default_product" to (price["default_product"] ?: 0), "display_price" to price["display_price"],
        "display_currency" to obj("code" to price["currency"]), "distribution_platform" to price["distribution_platform"], "sku" to price["sku"]).apply {
        coupon(campaignCode, price["product_id"])?.let {
            add("coupon", obj("id" to it["id"], "name" to it["name"], "type" to it["type"], "amount_one" to it["amount_one"],
                "price_currency" to price["currency"], "campaign_code" to it["campaign_code"]))
            addProperty("display_price_after_coupon", afterCoupon(price["display_price"].asDouble, it))
        }
    }

    private fun issueDto(issue: JsonObject, c: Call?) = issue.deepCopy().apply {
        remove("stories")
        add("product", list("products").firstOrNull { it["issue_id"] == issue["id"] } ?: JsonNull.INSTANCE)
        add("prices", (if (c == null) emptyList() else prices(c).filter { it["product_id"] == list("products").firstOrNull { p -> p["issue_id"] == issue["id"] }?.get("id") })
            .map { priceDto(it, c?.q("campaign_code")) }.arr())
    }

    private fun publicationRef(issue: JsonObject) = publication(issue["publication_id"].asInt).let { obj("id" to it["id"], "name" to it["name"]) }

    private fun publicationIssue(issue: JsonObject) = obj("id" to issue["id"], "publication_id" to issue["publication_id"].asString, "name" to issue["name"],
        "cover_image" to issue["cover_image"], "cover_date" to issue["cover_date"], "type" to issue["type"], "classification" to issue["classification"],
        "publication" to publicationRef(issue))

    private fun publicationDto(pub: JsonObject, c: Call): JsonObject {
        val issues = issuesOf(pub).sortedByDescending { it["cover_date"].asString }.map { publicationIssue(it) }
        return obj("id" to pub["id"], "name" to pub["name"], "description" to pub["description"], "frequency" to pub["frequency"],
            "country" to country(pub["country"].asString), "locale" to obj("code" to pub["locale"], "name" to pub["locale"]),
            "publisher" to obj("code" to null, "name" to pub["publisher"]), "latest_issue" to issues.first(), "issues" to issues.arr(),
            "categories" to list("categories").filter { pub["category_ids"].asJsonArray.contains(it["id"]) }.arr(),
            "subscriptions" to list("products").filter { it["publication_id"] == pub["id"] && it["type"].asInt == SUBSCRIPTION }.map { product ->
                obj("product_id" to product["id"], "product" to product, "allow_free_trial" to (product["free_trial"] ?: false),
                    "prices" to prices(c).filter { it["product_id"] == product["id"] }.map { priceDto(it, c.q("campaign_code")) }.arr())
            }.arr())
    }

    /** A storefront list in the compact shape, with one page of its items (only those of this newsstand). */
    private fun compactList(list: JsonObject, stand: JsonObject, page: Int, limit: Int): JsonObject {
        val inStand = { pubId: JsonElement -> publication(pubId.asInt)["newsstands"].asJsonArray.contains(stand["id"]) }
        val items = when (list["type"].asString) {
            "issue" -> list["issue_ids"].asJsonArray.map { issue(it.asInt) }.filter { inStand(it["publication_id"]) }.map {
                compact(it["id"], "issue", it["name"], null, it["cover_image"], null, it["publication_id"], publication(it["publication_id"].asInt)["name"])
            }
            "article" -> list["story_ids"].asJsonArray.mapNotNull { id ->
                list("issues").firstOrNull { i -> i["stories"].asJsonArray.any { it.asJsonObject["id"] == id } }?.takeIf { inStand(it["publication_id"]) }?.let { issue ->
                    val story = issue["stories"].asJsonArray.map { it.asJsonObject }.first { it["id"] == id }
                    compact(id, "article", story["title"], story["section"], null, null, issue["id"], issue["name"],
                        issue["publication_id"], publication(issue["publication_id"].asInt)["name"])
                }
            }
            "banner" -> list["banners"].asJsonArray.map { it.asJsonObject }
            else -> list["publication_ids"].asJsonArray.filter { inStand(it) }.map { publication(it.asInt) }.map { pub ->
                val latest = latestIssue(pub)!!
                compact(pub["id"], "publication", pub["name"], latest["name"], latest["cover_image"], latest["id"].asString, null, null)
            }
        }
        return compact(list["id"], list["type"].asString, list["title"], null, null, null, null, null).apply {
            addProperty("code", list["code"].asString)
            add("items", items.drop((page - 1) * limit).take(limit).arr())
        }
    }

    private fun compact(id: Any?, type: String, title: Any?, subtitle: Any?, image: Any?, actionObjectId: String?, parentId: Any?, parentTitle: Any?,
                        rootId: Any? = parentId, rootTitle: Any? = parentTitle) =
        obj("id" to id, "type" to type, "title" to title, "subtitle" to subtitle, "image" to image, "action_object_id" to actionObjectId,
            "parent_id" to (parentId ?: 0), "parent_title" to parentTitle, "root_id" to (rootId ?: 0), "root_title" to rootTitle, "events" to JsonArray())

    // ---- helpers ----

    private fun page(items: List<JsonElement>, c: Call, v3: Boolean = true): Reply {
        val page = c.int("page") ?: 1
        val limit = c.int("limit") ?: 20
        val slice = items.drop((page - 1) * limit).take(limit).arr()
        return if (v3) Reply(slice, obj("page" to page, "limit" to limit, "total" to items.size)) else Reply(slice)
    }

    private fun token(user: JsonObject) = UUID.randomUUID().toString().also { tokens[it] = user["id"].asLong }

    private fun matches(item: JsonObject, field: String, value: String?) = value == null || item[field]?.takeIf { !it.isJsonNull }?.asString == value

    private fun flag(value: String?, field: JsonElement) = value == null || field.asBoolean == (value == "1")

    private fun words(text: String?) = text?.lowercase()?.split(Regex("\\W+"))?.filter { it.isNotEmpty() } ?: emptyList()

    private fun score(words: List<String>, text: String, weight: Int) = words.count { it in words(text) } * weight

    private fun now() = Instant.now().toString().substringBefore(".").removeSuffix("Z") + "Z"

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    private fun List<JsonElement>.arr() = JsonArray().also { a -> forEach { a.add(it) } }

    companion object {
        private const val ACTIVE = 0
        private const val REVOKED = 1
        private const val ARCHIVED = 2
        private const val SUBSCRIPTION = 2
        // the payment service's test nonces for an authorised card and PayPal account
        private val CARD_NONCES = setOf("fake-valid-nonce", "fake-valid-visa-nonce")
        private val PAYPAL_NONCES = setOf("fake-paypal-one-time-nonce", "fake-paypal-billing-agreement-nonce")
        private val AUTHORISED_NONCES = CARD_NONCES + PAYPAL_NONCES
        private var tls: SSLContext? = null

        /** Starts the server on the port and path of the app's backend URL (its zenith_host setting). */
        fun start(baseUrl: String, linkServiceUrl: String? = null) = URI(baseUrl).let { BackendServer(it.port, it.path.trim('/'), linkServiceUrl?.let(::URI)) }
    }
}
