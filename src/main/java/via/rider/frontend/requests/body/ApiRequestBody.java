package via.rider.frontend.requests.body;

/**
 * Base type of every request body that a NetworkRequest hands to ViaApi. The server bodies are
 * written as JSON; the Google web API bodies only carry the query values.
 */
public abstract class ApiRequestBody {
}
