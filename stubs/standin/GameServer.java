// Stand-in for the game's own server: checkToken.php accepts only an open_id + token that FrameworkServer issued.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public class GameServer implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!"/WebServer/maowan_sdk/checkToken.php".equals(ex.getRequestURI().getPath())) {
			StandIns.reply(ex, 404, "{\"code\":\"0\",\"message\":\"not found\"}");
			return;
		}
		Map<String, String> p = StandIns.readForm(ex);
		String openId = p.get("open_id");
		boolean ok = openId != null && openId.equals(FrameworkServer.TOKENS.get(String.valueOf(p.get("token"))));
		System.out.println("checkToken open_id=" + openId + " -> " + (ok ? "ok" : "invalid"));
		StandIns.reply(ex, 200, ok ? "{\"code\":\"1\",\"message\":\"ok\"}" : "{\"code\":\"0\",\"message\":\"token invalid\"}");
	}
}
