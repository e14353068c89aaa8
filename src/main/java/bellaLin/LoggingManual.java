/*
 * A knock-knock server for one client that reports its progress through System.out and System.err
 * instead of a Logger. main takes an optional port (5000 by default), binds a ServerSocket, waits
 * for a single connection, hands it to talkToClient and then closes the server socket.
 * talkToClient sends the protocol's first line, then answers each client line with the protocol's
 * reply until the client disconnects or the reply is "Bye.".
 */
package bellaLin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingManual {
    
    public static void main(String[] args) {

	Socket clientSocket;

	int port = 5000;

	// verifica se parametro da porta foi fornecido
	try {
	    // No argument keeps port 5000, and two or more arguments exit with code 1.
	    switch (args.length) {
	    case 0:
		break;

	    case 1:
		// A value such as "abc" throws NumberFormatException and exits with code 2; args[0] exists
		// there because only one argument reaches this parse.
		port = Integer.parseInt(args[0]);
		break;

	    default:
		System.err.println("Uso: java LoggingManual <porta>");
		System.exit(1);
		break;
	    }
	} catch (NumberFormatException exc) {
	    System.err.println("numero da porta: " + args[0] + " nao eh valido!");
	    System.exit(2);
	}

	System.out.println("Parametro porta = " + port);

	// cria conexao servidor
	ServerSocket server = null;
	try {
	    // When binding fails the process exits with code 3, so server is non-null from here on.
	    server = new ServerSocket(port);
	} catch (IOException exc) {
	    System.err.println("erro ao criar socket na porta " + port + ": " + exc.getMessage());
	    exc.printStackTrace();
	    System.exit(3);
	}

	// estabelece a conexao com o cliente e realiza a comunicacao
	clientSocket = null;
	try {
	    System.out.println("Esperando conexao de cliente na porta: " + port);
	    // Blocks until one client connects; no other connection is accepted afterwards.
	    clientSocket = server.accept();
	    System.out.println("conexao recebida de " + clientSocket.getInetAddress());

	    talkToClient(clientSocket);

	} catch (IOException exc) {
	    System.err.println("erro aceitando conexoes: " + exc.getMessage());
	    exc.printStackTrace();
	    System.exit(4);
	}       
        finally {
	    try {
		server.close();
		System.out.println("conexao servidor fechada");
	    } catch (IOException exc) {
		System.err.println("erro fechando socket: " + exc.getMessage());
		exc.printStackTrace();
		System.exit(5);
	    }
	}
    }  

    private static void talkToClient(Socket clientSocket){
        PrintWriter out = null;
        BufferedReader in = null;
        try {
            out = new PrintWriter(clientSocket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            
            KnockKnockProtocol kkp = new KnockKnockProtocol();
            String outputLine;
            
            // Passing null before any client input is read lets the server speak first.
            outputLine = kkp.processInput(null);
            out.println(outputLine);
            
            String inputLine;
            // readLine returns null once the client closes its side, ending the conversation.
            while ((inputLine = in.readLine()) != null) {
                outputLine = kkp.processInput(inputLine);
                out.println(outputLine);
                if (outputLine.equals("Bye."))
                    break;
            }
            // Entretanto, para deixar o código mais limpo e seguro,
            // devemos fechar esse recursos ( flush em out e 
            // close em out, in, clientSocket ).
            out.close();
            in.close();
            clientSocket.close();
            out.close();
        } catch (IOException ex) {
            // Logged through java.util.logging under this class's name, with the exception as the
            // only detail.
            Logger.getLogger(LoggingManual.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Closing a Socket that is already closed has no effect, so this second close is
            // harmless after a normal run.
            try {
                // fecha o socket do cliente (e seus streams) tambem quando a conversa falha
                clientSocket.close();
            } catch (IOException ex) {
                Logger.getLogger(LoggingManual.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
