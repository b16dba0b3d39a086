/*
 * Factory helpers that wrap sockets, files and input streams in RealSink and RealSource objects
 * with timeouts, plus a check for one socket AssertionError. Socket versions share one
 * SocketTimeout between an inner stream wrapper and an outer wrapper around it. File and stream
 * versions use a plain Timeout.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Objects;
import java.util.logging.Logger;

public abstract class StreamFactories {
   /**
    * True only when the error has a cause and its message contains "getsockname failed"; a null
    * message gives false.
    */
   public static final boolean isGetsockNameError(AssertionError error) {
      Logger logger = LoggerHolder.logger;
      if (error.getCause() != null) {
         String message = error.getMessage();
         if (message != null && Strings.contains(message, "getsockname failed", false)) {
            return true;
         }
      }

      return false;
   }

   public static final RealSink socketSink(Socket socket) throws IOException {
      Logger logger = LoggerHolder.logger;
      SocketTimeout timeout = new SocketTimeout(socket);
      // The inner sink writes to the socket stream; the outer one wraps it with the same timeout
      // object.
      RealSink sink = new RealSink(1, Objects.requireNonNull(socket.getOutputStream()), timeout);
      return new RealSink(0, timeout, sink);
   }

   public static RealSink fileSink(File file) throws FileNotFoundException {
      Logger logger = LoggerHolder.logger;
      // false opens the file for overwrite, dropping any existing content.
      FileOutputStream stream = new FileOutputStream(file, false);
      return new RealSink(1, stream, new Timeout());
   }

   public static final RealSource inputStreamSource(InputStream stream) {
      Logger logger = LoggerHolder.logger;
      return new RealSource(stream, new Timeout());
   }

   public static final RealSource socketSource(Socket socket) throws IOException {
      Logger logger = LoggerHolder.logger;
      SocketTimeout timeout = new SocketTimeout(socket);
      RealSource source = new RealSource(Objects.requireNonNull(socket.getInputStream()), timeout);
      return new RealSource(timeout, source);
   }
}
