// Stand-in for the forecast service, a remote server that wants an account key, not to be had here.
// It answers in One Call's shape from a forecast file: temp=7.4, icon=10d and minutes=0 0.4 1.6 (the
// mm/h of each minute from now), a line each. Run: java stubs/ForecastStub.java PORT FORECAST_FILE
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForecastStub {
  /** The query of each forecast answered. */
  public final List<String> queries = new CopyOnWriteArrayList<>();
  public final HttpServer server;
  private final Path forecastFile;

  public ForecastStub(int port, Path forecastFile) throws IOException {
    this.forecastFile = forecastFile;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::answer);
    server.start();
  }

  public static void main(String[] args) throws IOException {
    new ForecastStub(Integer.parseInt(args[0]), Path.of(args[1]));
  }

  private void answer(HttpExchange exchange) throws IOException {
    String query = "&" + exchange.getRequestURI().getQuery();
    int status = 400;
    String body = "lat and lon are required";
    // Only the presence of lat and lon is checked. Their values, units and any key are ignored,
    // and every answer comes from the same file, unlike the real service, which needs an account
    // key and answers for the coordinates given.
    if (query.contains("&lat=") && query.contains("&lon=")) {
      queries.add(query.substring(1));
      Properties forecast = new Properties();
      try (Reader reader = Files.newBufferedReader(forecastFile)) {
        forecast.load(reader);
      }
      long now = System.currentTimeMillis() / 1000;
      StringJoiner minutely = new StringJoiner(",");
      Scanner minutes = new Scanner(forecast.getProperty("minutes", ""));
      for (int i = 0; minutes.hasNext(); i++) {
        minutely.add("{\"dt\":" + (now + 60L * i) + ",\"precipitation\":" + Double.parseDouble(minutes.next()) + "}");
      }
      status = 200;
      body = "{\"current\":{\"dt\":" + now + ",\"temp\":" + Double.parseDouble(forecast.getProperty("temp"))
          + ",\"weather\":[{\"icon\":\"" + forecast.getProperty("icon") + "\"}]},\"minutely\":[" + minutely + "]}";
    }
    byte[] bytes = body.getBytes("UTF-8");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }
}
