package bellaLin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExemploProperties {
	public static void main(String[] args) {

		Socket clientSocket;

		int port = 5000;

		// cria o objeto logger
		Logger logger = Logger.getLogger("jm.logging.exemplo");

		// verifica se parametro da porta foi fornecido
		try {
			switch (args.length) {
			case 0:
				break;

			case 1:
				port = Integer.parseInt(args[0]);
				break;

			default:
				logger.severe("Uso: java ExemploProperties <porta>");
				System.exit(1);
				break;
			}
		} catch (NumberFormatException exc) {
			logger.severe("numero da porta: " + args[0] + " nao eh valido!");
			System.exit(2);
		}

		// No handler or level is set in this class, so which records appear, and where, depends
		// only on the LogManager configuration. The logger name is the same one BellaLin
		// uses.
		logger.config("Parametro porta = " + port);

		// cria conexao servidor
		ServerSocket serverSocket = null;

		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException exc) {
			logger.log(Level.SEVERE, "erro ao criar socket na porta " + port,
					exc);
			System.exit(3);
		}

		// estabelece a conexao com o cliente e realiza a comunicacao
		try {
			logger.info("Esperando conexao de cliente na porta: " + port);
			clientSocket = serverSocket.accept();
			logger.info("Conexao recebida do host "
					+ clientSocket.getInetAddress());

			talkToClient(clientSocket);

		} catch (IOException exc) {
			logger.log(Level.SEVERE, "erro aceitando conexoes", exc);
			System.exit(4);
		} finally {
			try {
				serverSocket.close();
				logger.info("conexao servidor fechada");
			} catch (IOException exc) {
				logger.log(Level.SEVERE, "erro fechando socket", exc);
				System.exit(5);
			}
		}
	}

	private static void talkToClient(Socket clientSocket) {
		PrintWriter out = null;
		BufferedReader in = null;
		try {
			// Autoflush makes each println reach the client at once, giving one reply per line
			// read.
			out = new PrintWriter(clientSocket.getOutputStream(), true);
			in = new BufferedReader(new InputStreamReader(
					clientSocket.getInputStream()));

			KnockKnockProtocol kkp = new KnockKnockProtocol();
			String outputLine;

			// A null input asks the protocol for the opening line, sent before the client writes
			// anything.
			outputLine = kkp.processInput(null);
			out.println(outputLine);

			String inputLine;
			// Ends when the client closes its side (readLine returns null) or right after the
			// protocol answers "Bye.".
			while ((inputLine = in.readLine()) != null) {
				outputLine = kkp.processInput(inputLine);
				out.println(outputLine);
				if (outputLine.equals("Bye.")) {
					break;
				}
			}
			// Entretanto, para deixar o código mais limpo e seguro,
			// devemos fechar esse recursos ( flush em out e
			// close em out, in, clientSocket ).
			out.close();
			in.close();
			clientSocket.close();
			out.close();
		} catch (IOException ex) {
			Logger.getLogger(LoggingManual.class.getName()).log(Level.SEVERE,
					null, ex);
		} finally {
			try {
				// fecha o socket do cliente (e seus streams) tambem quando a conversa falha
				clientSocket.close();
			} catch (IOException ex) {
				Logger.getLogger(LoggingManual.class.getName()).log(Level.SEVERE,
						null, ex);
			}
		}
	}
}
