/*
 * Starts a thread on construction that loops forever, sleeping 10 ms and then processing the
 * owner's sender. Errors go to the owner's handler and the loop continues.
 */
package unnamed;

final class UpdateThread implements Runnable {
  private final MainClient owner;
  
  public UpdateThread(MainClient c) {
    owner=c;
    new Thread(this).start();
  }

  public final void run() {
    for(;;) {
      try{
        Thread.sleep(10);
      }catch(Exception ex){
        Logger.logWithException(this,ex, "Ошибка. Пометка класса:");
      }
      try{
        MainClient.getSender(owner).process();
      }catch(Exception e){
        owner.handleError(e);
      }
    }
  }
}
