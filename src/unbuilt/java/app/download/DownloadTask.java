/*
 * Downloads one request over HTTP into its target file, or into memory when the request has no
 * file, and reports the outcome through the LoadCallback. performDownload runs repeated attempts
 * of startDownload, which checks the stop flag, the network and the target path, opens the
 * connection and hands it to handleResponse; that method vets the status and headers and passes
 * the body to transferData. Each step works with int codes: handleResponse and transferData return
 * 1 on success and 7 for "try again", which surfaces as CancelException; every other code becomes
 * a final status via HttpStatusException. Attempts share counters and header values kept in the
 * store under short keys, and resumeOffset carries the partial file length from the path check
 * into the byte copy.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.debug.DebugFlags;
import app.network.NetworkHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * download task with resume, redirect and retry handling
 */
public final class DownloadTask extends Task {
	/**
	 * performDownload calls onLoaded on every failure and on the already-finished case, while
	 * handleResponse calls it on a successful transfer; retried attempts never call it.
	 */
	public final LoadCallback callback;

	public DownloadTask(Context context, DownloadRequest info, LoadCallback callback){
		super(context, info);
		this.callback = callback;
	}
	
	/**
	 * start download task implement
	 */
	@Override
	public final void performDownload(){
		// first attempt when new task
		DownloadRecordStore store = this.store;
		// Resets the retry counter "nf" so each performDownload call gets its own retry budget;
		// the redirect counter "rc" is not reset here.
		store.putInt(0, "nf");
		while(true) {
			try {
				startDownload(request, callback);
				break;
			} catch (CancelException e) {
				// retryable error, try again after a delay
				int allowNum = store.getInt(3, "nf");
				// The counter starts at 0, so attempts that throw CancelException store 1, 2 and 3
				// and wait 3 seconds each; the fourth such failure reads 3 and ends with status
				// 497, four attempts in all.
				if (allowNum < 3) {
					store.putInt(allowNum + 1, "nf");
					if (DebugFlags.debug) {
						DLibLogger.errorException("Retry Download " + allowNum + " times", e);
					}
					try {
						Thread.sleep(3000);
						continue;
					} catch (InterruptedException interrupted) {
						// An interrupt only shortens the wait; the loop retries either way.
						continue;
					}
				} else {
					request.status = 497;
				}
			} catch (HttpStatusException e) {
				// fatal error, can't download the requested file
				if (DebugFlags.debug) {
					DLibLogger.errorException("Download Failed " + e.message, e);
				}
				request.status = e.statusCode;
				// Status 492 comes from an unusable target path, a missing size, a size mismatch
				// or too little space, among others, so the partial file is dropped and a later
				// download starts from zero.
				if (e.statusCode == 492) {
					File file = request.file;
					if (file != null) {
						file.delete();
					}
				}
			}
			
			// Reached on every failure and on the already-finished case, which arrives as
			// HttpStatusException with status 200; the callback then gets null data.
			setStopped();
			callback.onLoaded(context, request, null);
			return;
		}
	}

	/**
	 * check the target file, then connect and download
	 * @param request request
	 * @param callback callback
	 * @throws HttpStatusException status
	 * @throws CancelException cancelled
     */
	public final void startDownload(DownloadRequest request, LoadCallback callback) throws HttpStatusException, CancelException {
		// The stop flag, set by setStopped or after a completed download, makes any later attempt
		// fail at once with 600, which performDownload does not retry.
		if (isStopped()) {
			DownloadRequest current = this.request;
			current.status = 600;
			throw new HttpStatusException(current.status, " task stop");
		}

		if (DebugFlags.debug) {
			DLibLogger.debug("start download " + request.toString());
		}

		// Status 195 is final: performDownload retries only CancelException.
		if (!NetworkHelper.isNetworkConnected()) {
			HttpStatusException exception = new HttpStatusException(195, "no allow network");
			throw exception;
		}

		// code drives the rest: 1 means connect, 10 means the file is already complete, 492 means
		// the target can't be used. With no file the code stays 1 and the body goes to memory.
		int code = 1;
		File file = request.file;
		if (file != null) {
				// target file must be under the download cache, files or data directory
				boolean valid = false;
				String path = file.getAbsolutePath();
				if (!TextUtils.isEmpty(path)) {
					// Collapses only the first run of slashes, so "//data/x" becomes "/data/x"
					// before the prefix checks.
					String pathName = path.replaceFirst("/+", "/");
					if (!pathName.startsWith(Environment.getDownloadCacheDirectory().toString())
							&& !pathName.startsWith(this.context.getFilesDir().toString())
							&& !pathName.startsWith(Environment.getDataDirectory().toString())) {
						valid = false;
					} else {
						valid = true;
					}
				}

				if(!valid){
					code = 492;
				} else {
					// A retry starts over unless the partial file is still there to resume from.
					this.resumeOffset = 0;
					if(request.file.exists()) {
						long fSize = request.file.length();
						// An empty leftover is removed so the new download does not append to it.
						if (fSize == 0) {
							if (DebugFlags.verbose) {
								DLibLogger.debug("Obsoleted file deleted");
							}
							file.delete();
							code = 1;
						} else {
							if (DebugFlags.verbose) {
								DLibLogger.debug("Download resumed from:" + fSize);
							}

							// A file whose length equals request.timestamp counts as finished and
							// is not fetched again; any other length becomes the offset to append
							// from.
							if (fSize == this.request.timestamp) {
								code = 10;
							} else {
								code = 1;
								this.resumeOffset = fSize;
							}
						}
					} else {
						File parentDir = file.getParentFile();
						if (parentDir == null) {
							code = 1;
						} else {
							// A plain file sitting where the parent folder should be is removed so
							// mkdirs can create the folder; if that fails the code becomes 492.
							if (parentDir.exists() && !parentDir.isDirectory()) {
								parentDir.delete();
							}

							code = parentDir.exists() || parentDir.mkdirs() ? 1 : 492;
						}
					}
			}
		}

		if (code == 10) {
			throw new Task.HttpStatusException(200, "Download already finished");
		} else if (code == 1) {
			HttpURLConnection connection = null;

			try {
				connection = this.openConnection(request, false);
				connection.connect();
				code = this.handleResponse(connection, request, callback);
			} catch (IOException e) {
				if (DebugFlags.debug) {
					DLibLogger.errorException("HttpURLConnection connect failed", e);
				}
				// I/O failures, including one from getResponseCode, become CancelException, so
				// performDownload retries them.
				throw new CancelException();
			} catch (Throwable e) {
				if (DebugFlags.debug) {
					DLibLogger.errorException("HttpURLConnection connect failed", e);
				}
				// Any other throwable ends the attempt with 491, for example a
				// NumberFormatException from a non-numeric Content-Length in transferData or the
				// IllegalArgumentException transferData throws.
				code = 491;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		// Only 1 passes; 7 is retried, and every other code (8, 9, 491, 492, 600 and so on) is
		// thrown as a final status with the same message.
		if (code != 1) {
			if (code == 7) {
				throw new CancelException();
			} else {
				String msg = "target file error";
				throw new HttpStatusException(code, msg);
			}
		}
	}
	
	/**
	 * Returns 1 when the whole body was saved and the callback already has it, 7 when the caller
	 * should retry, and final codes otherwise: 8 too many redirects, 9 an unusable response, 492
	 * size or file problems, 600 stopped.
	 */
	public final int handleResponse(HttpURLConnection conn, DownloadRequest taskParam, LoadCallback callback) throws IOException {
        int statusCode = conn.getResponseCode();

        if (DebugFlags.debug) {
        	DownloadRecordStore store0 = this.store;
        	DLibLogger.debug("received response for " + conn.getURL() + " statusCode=" + statusCode + " retryTime=" + store0.getInt(3, "nf"));
        }


        long lastModified = conn.getLastModified();

        long now = lastModified;
        {
			// The Last-Modified time, 0 when the header is absent, is saved under "tln" for every
			// response, before the status is checked.
			ContentValues values = new ContentValues();
			values.put("tln", Long.valueOf(now));
			store.database.update(values);
        }

        if (!(statusCode == 200 || statusCode == 206)) {
        	// 503 is treated as temporary: 7 makes performDownload wait and retry.
        	if (statusCode == 503) {
        		if (DebugFlags.debug) {
        			DLibLogger.debug("Got HTTP response code 503");
        		}
        		return 7;
        	} else if (statusCode == 301
					|| statusCode == 302
					|| statusCode == 303
					|| statusCode == 307) {
                // "rc" counts followed redirects across attempts; once it reaches 5 the task gives
                // up with 8.
                int retryTime = store.getInt(5, "rc");
                if (retryTime >= 5) {
                    // end download task here
                    return 8;
                } else {

                	String newUrl = conn.getHeaderField("Location");

                    if (newUrl != null) {
                    	if(DebugFlags.verbose){
							DLibLogger.debug("Location :" + newUrl);
						}

                    	try {
							URI base = new URI(this.request.url);
							URI rel = new URI(newUrl);
							URI abs = base.resolve(rel);

							taskParam.etag = abs.toString();
                    	} catch (URISyntaxException e) {
                    		if (DebugFlags.verbose) {
                    			DLibLogger.error("Couldn\'t resolve redirect URI " + newUrl + " for " + this.request.url);
                    		}

                    		taskParam.etag = null;
                    		return 9;
                    	}
                    	
                    	store.putInt(retryTime + 1, "rc");
                    }
                    
                    // The counter grows only when a Location header was present; a redirect
                    // without one still returns 7.
                    return 7;
                }
            } else if (statusCode != 416 && (statusCode != 412 || TextUtils.isEmpty(store.getString("het")))) {
                if (DebugFlags.debug) {
                    DLibLogger.debug("Download failed for other responses:" + statusCode);
                }
                return 9;
            } else {
                if (taskParam.file != null) {
                    boolean removed = taskParam.file.delete();
                    if (DebugFlags.verbose) {
                        DLibLogger.debug("Obsoleted file deleted, start a new file, removed:" + removed);
                    }
                }

                store.putString("het", "");
                return 7;
            }
        }
        if (DebugFlags.debug) {
            DLibLogger.debug("readResponseHeaders");
        }

        // ==========write etag,Content-Disposition,Content-Length,Content-Location========
        
        String contentDisposition = conn.getHeaderField("Content-Disposition") == null ? "" : conn.getHeaderField("Content-Disposition");
        String contentLocation = conn.getHeaderField("Content-Location") == null ? "" : conn.getHeaderField("Content-Location");
        String eTag = conn.getHeaderField("ETag") == null ? "" : conn.getHeaderField("ETag");
		// The old ETag is read before the new one (empty when absent) replaces it, so a change is
		// caught once and the next attempt sees a match. Both must be non-empty, so a server that
		// omits the header never forces a restart.
		String oldEtag = store.getString("het");
		store.putString("het", eTag);

        if (!TextUtils.isEmpty(eTag) && !TextUtils.isEmpty(oldEtag) && !oldEtag.equals(eTag)) {
        	if (DebugFlags.debug) {
        		DLibLogger.debug("header=" + eTag);
        	}
        	if (DebugFlags.verbose) {
        		DLibLogger.debug("Service resouce has changed, download cannot be resumed");
        	}

            if(taskParam.file != null){
            	taskParam.file.delete();
            }
            return 7;
        }

        String transferEncoding = conn.getHeaderField("Transfer-Encoding");
        // "hcl" is rewritten only when there is no Transfer-Encoding header; otherwise it keeps
        // whatever value the store already held.
        if (null == transferEncoding) {
			String len = conn.getHeaderField("Content-Length") == null ? "" : conn.getHeaderField("Content-Length");

			store.putString("hcl", len);
        } else if(DebugFlags.verbose) {            	
        	DLibLogger.debug("ignoring content-length because of xfer-encoding");
        }
        if (DebugFlags.verbose) {
        	DLibLogger.debug("Content-Disposition: " + contentDisposition);
        	DLibLogger.debug("Content-Length: " + store.getString("hcl"));
        	DLibLogger.debug("Content-Location: " + contentLocation);
        	DLibLogger.debug("Target File: " + taskParam.file);
        	DLibLogger.debug("ETag: " + store.getString("het"));
        	DLibLogger.debug("Transfer-Encoding: " + transferEncoding);
        }
        
        // Example: no Content-Length with Transfer-Encoding "chunked" passes, while no
        // Content-Length and no Transfer-Encoding stores "" and gives 492.
        boolean noSizeInfo = TextUtils.isEmpty(store.getString("hcl"))
        					&& (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"));
        
        if (noSizeInfo) {
            // neither a content length nor chunked transfer: the size can't be verified
            return 492;
        }

        if (isStopped()) {
            return 600;
        }

        callback.onStart();
        OutputStream out;
        if (taskParam.file != null) {
            try {
                // Opens in append mode, so new bytes land after the partial file whose length
                // seeded resumeOffset.
                out = new FileOutputStream(taskParam.file, true);
            } catch (FileNotFoundException e) {
                if (DebugFlags.verbose) {
                    e.printStackTrace();
                }
                return 492;
            }
        } else {
            out = new ByteArrayOutputStream();
        }

        String contentEncoding = conn.getContentEncoding();
        InputStream in = null;
        int result;
        try {
            in = conn.getInputStream();
            if (in == null) {
                return 7;
            }
            // Wraps the stream for gzip or deflate bodies, so transferData counts and writes
            // decoded bytes.
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                in = new GZIPInputStream(in);
            } else if (contentEncoding != null && contentEncoding.contains("deflate")) {
                in = new InflaterInputStream(in);
            }
            result = transferData(taskParam, callback, in, out);
        } catch (IOException e) {
            // Read errors, including a bad gzip header thrown while wrapping, return 7 for a
            // retry.
            return 7;
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
        }

        // On success the stop flag is set before the callback, so later startDownload calls fail
        // with 600, and the store entry keyed by this URL is removed afterwards.
        if (result == 1) {
            taskParam.status = 200;
            setStopped();
            if (taskParam.file != null) {
                callback.onLoaded(context, taskParam, null);
            } else {
                callback.onLoaded(context, taskParam, ((ByteArrayOutputStream) out).toByteArray());
            }
            store.remove(UrlKeys.toKey(taskParam.url));
        }
        return result;
    }
	
	/**
	 * The stopped state is request.retryCount == 2, changed under the request's lock so another
	 * thread can stop a running copy; transferData checks it after every chunk.
	 */
	public final void setStopped() {
		synchronized (request) {
			request.retryCount = 2;
		}
	}
	
	public final boolean isStopped() {
		synchronized (request) {
			return request.retryCount == 2;
		}
	}
	
    /**
     * Copies the body in 4096-byte chunks, advancing resumeOffset (which starts at the partial
     * file length) and bytesTransferred (this response only) and reporting progress after each
     * write. Returns 1 when the end-of-stream checks pass, 7 for a read error or a write error
     * with room left, 492 for a size problem or too little space, 600 when stopped.
     */
    public final int transferData(DownloadRequest request, LoadCallback callback,
            InputStream in, OutputStream out) {
        byte data[] = new byte[4096];
        long bytesTransferred = 0;
        while (true) {
            // Checked before each read: with a file and a positive request.timestamp, growing past
            // that value aborts with 492.
            if ((request.timestamp > 0)
                    && (resumeOffset > request.timestamp) && request.file != null) {
            	if (DebugFlags.verbose) {
            		DLibLogger.debug("File size exceeds");
            	}
                return 492;
            }
            int bytesRead;
            try {
                bytesRead = in.read(data);
            } catch (IOException e) {
                return 7;
            }
            // done if EOF
            if (bytesRead == -1) {
                String contentLength = this.store.getString("hcl");
                /**
                 * check download file OK:
                 * the bytes received match the expected content length and total size
                 */
				final boolean isSettedContentLength = !TextUtils.isEmpty(contentLength);
                // Example: resuming from 1000 with Content-Length "500" and request.timestamp 1500
                // reads 500 bytes, resumeOffset ends at 1500 and both checks pass; reading 400
                // instead fails both.
                final boolean fileSizeBad = (isSettedContentLength && (bytesTransferred != Long
								.parseLong(contentLength)))
                        || (request.timestamp > 0 && request.timestamp != resumeOffset);
                
                if (DebugFlags.verbose) {
                	DLibLogger.debug("handle end of stream, excepted size:" + contentLength + ", byte transferred this time:" + bytesTransferred + ", totalBytes:" + request.timestamp + ", bytesSoFar:" + resumeOffset + ", matches:" + !fileSizeBad);
                }
                
                // Memory downloads skip the size checks.
                final boolean completedOK = !fileSizeBad || request.file == null;
                
                
                if (completedOK) {
                    // The final progress report uses request.timestamp rather than the counted
                    // bytes.
                    callback.onProgress(request, this.request.timestamp);
                    return 1;
                } else {
                    return 492;
                }
            }
            
            resumeOffset += bytesRead;
            bytesTransferred += bytesRead;

            try {
                out.write(data, 0, bytesRead);
                out.flush();
            } catch (IOException e) {
                File file = this.request.file;
                if (file != null) {
                    String fileName = file.getAbsolutePath();
                    // find the file system root that holds the target file
                    File root = Environment.getDownloadCacheDirectory();
                    // Only the download cache and the app files directory are probed; a file under
                    // neither throws IllegalArgumentException, which startDownload's catch turns
                    // into 491.
                    if (!fileName.startsWith(root.getPath())) {
                        root = context.getApplicationContext()
                                .getFilesDir();
                        if (!fileName.startsWith(root.getPath())) {
                            throw new IllegalArgumentException("Cannot determine filesystem root for " + fileName);
                        }
                    }
                    StatFs fs = new StatFs(root.getPath());
                    // Free space is available blocks times block size, widened to long before
                    // multiplying; less room than this chunk gives 492, otherwise 7 for a retry.
                    long availableBytes = ((long) fs.getAvailableBlocks())
                            * fs.getBlockSize();
                    if (availableBytes < bytesRead) {
                        return 492;
                    }
                }
                return 7;
            }
            
            callback.onProgress(request, resumeOffset);
            // A stop from another thread ends the copy after the current chunk with 600.
            if (isStopped()) {
            	return 600;
            }
        }
    }
	
}
