package bellaLin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class BellaLin {
    public static void main(String[] args) {

        Socket clientSocket;

        int port = 5000;

        // cria o objeto logger
        Logger logger = Logger.getLogger("jm.logging.exemplo");

        // verifica se parametro da porta foi fornecido
        try {
            // With no argument the port stays 5000. Exit codes 1 and 2 mark a wrong argument count
            // and a non-numeric port.
            switch (args.length) {
                case 0:
                    break;

                case 1:
                    port = Integer.parseInt(args[0]);
                    break;

                default:
                    logger.severe("Uso: java BellaLin <porta>");
                    System.exit(1);
                    break;
            }
        } catch (NumberFormatException exc) {
            logger.severe("numero da porta: " + args[0] + " nao eh valido!");
            System.exit(2);
        }

        // configura os handlers
        final String LOGGER_FILE = "BellaLin.log";

        // cria handler do console
        ConsoleHandler ch = new ConsoleHandler();
        // A handler's own level also filters records. A console handler defaults to INFO, so
        // without ALL here the FINE and CONFIG records would still be cut, even with the logger at
        // ALL.
        ch.setLevel(Level.ALL);
        logger.addHandler(ch);

        // ajusta o nivel do logger
        logger.setLevel(Level.ALL);

        // desliga os handlers default
        logger.setUseParentHandlers(false);

        // cria handler do arquivo
        FileHandler fh = null;

        // cria o formatador simples para o logger
        SimpleFormatter sf = new SimpleFormatter();

        try {
            // At most 50000 bytes in a single file, and with a count of 1 that same file is reused
            // when the limit is reached. If opening fails, the console handler added above still
            // receives every record.
            fh = new FileHandler(LOGGER_FILE, 50000, 1);
            // Without this the file handler writes XML records.
            fh.setFormatter(sf);
            logger.addHandler(fh);
        } catch (IOException exc) {
            logger.warning("nao foi possivel abrir o arquivo " + LOGGER_FILE
                    + " para logging. Usando apenas o console.");
        }

        logger.config("Parametro porta = " + port);

        // cria conexao servidor
        ServerSocket serverSocket = null;

        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException exc) {
            logger.log(Level.SEVERE, "erro ao criar socket na porta " + port, exc);
            System.exit(3);
        }

        // estabelece a conexao com o cliente e realiza a comunicacao
        try {
            logger.info("Esperando conexao de cliente na porta: " + port);
            clientSocket = serverSocket.accept();
            logger.info("Conexao recebida do host " + clientSocket.getInetAddress());

            talkToClient(clientSocket);
        } catch (IOException exc) {
            logger.log(Level.SEVERE, "erro aceitando conexoes", exc);
            System.exit(4);
        } finally {
            try {
                // Reached after talkToClient returns. System.exit never returns, so after exit
                // code 4 this close does not run.
                serverSocket.close();
                logger.info("conexao servidor fechada");
            } catch (IOException exc) {
                logger.log(Level.SEVERE,"erro fechando socket",  exc);
                System.exit(5);
            }
        }
    }

    private static void talkToClient(Socket clientSocket) {
        PrintWriter out = null;
        BufferedReader in = null;
        try {
            out = new PrintWriter(clientSocket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

            KnockKnockProtocol kkp = new KnockKnockProtocol();
            String outputLine;

            outputLine = kkp.processInput(null);
            out.println(outputLine);

            String inputLine;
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
            Logger.getLogger(LoggingManual.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                // fecha o socket do cliente (e seus streams) tambem quando a conversa falha
                clientSocket.close();
            } catch (IOException ex) {
                Logger.getLogger(LoggingManual.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
